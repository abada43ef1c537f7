/*
 * The states a coffee scale (Morre) reports in its weighing frames, each sent as the constant's
 * place in its enum: the weight (settling or stable), the brew timer, the brew mode, the stage of
 * the brew and the step within it.
 */
package com.norveto.brilelor.business.morre

object PPMorreState {
    enum class PPWeightStatus { REAL_TIME, STABLE }

    enum class PPTimerStatus { IDLE, RUNNING, PAUSED }

    enum class PPCoffeeCurrentMode { POUR_OVER_1, POUR_OVER_2, ESPRESSO }

    enum class PPCoffeeStage { SET_RATIO, BREWING, FINISHED }

    enum class PPCoffeeStageSubMode { IDLE, BLOOMING, POURING }
}
