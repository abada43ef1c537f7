/*
 * Mutable holder for one coffee-scale reading, grouping the live weight and its status, timer
 * state, brewing figures such as water total, flow rate and ratios, and the current mode, stage,
 * sub-mode, unit and sign. It has no logic of its own, and every field keeps its default (zero,
 * REAL_TIME, IDLE, POUR_OVER_1, SET_RATIO, Unit_KG, positive) until a caller assigns it.
 */
package com.norveto.brilelor.vo

import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.business.morre.PPMorreState.PPCoffeeCurrentMode
import com.norveto.brilelor.business.morre.PPMorreState.PPCoffeeStage
import com.norveto.brilelor.business.morre.PPMorreState.PPCoffeeStageSubMode
import com.norveto.brilelor.business.morre.PPMorreState.PPTimerStatus
import com.norveto.brilelor.business.morre.PPMorreState.PPWeightStatus

/**
 * All fields are public vars with no checks, so ranges and agreement between related values, such
 * as weight and isPlus, depend on whoever fills them.
 */
class PPCoffeeScaleDataModel {

    /// 重量
    var weight = 0.0

    /// 重量状态
    var weightStatus: PPWeightStatus = PPWeightStatus.REAL_TIME

    /// 计时状态
    var timerStatus: PPTimerStatus = PPTimerStatus.IDLE

    /// 计时时长
    var timerDuration = 0

    /// 注水总重量
    /// 默认为0
    var totalWaterWeight = 0.0

    /// 流速
    /// 默认0.0
    var flowRate = 0.0

    /// 咖啡粉
    /// 默认0.0
    var coffeeWeight = 0.0

    /// 杯重
    /// 默认0.0
    var cupWeight = 0.0

    /// 咖啡液重量
    /// 默认0.0
    var coffeeLiquidWeight = 0.0

    /// 移走重量
    /// 默认0.0
    var removedWeight = 0.0

    /// 咖啡水粉比
    /// 默认0.0
    var coffeeWaterRatio = 0.0

    /// 萃取率
    /// 默认0.0
    var brewRatio = 0.0

    /// 模式
    var currentMode: PPCoffeeCurrentMode = PPCoffeeCurrentMode.POUR_OVER_1

    /// 冲煮阶段
    var coffeeStage: PPCoffeeStage = PPCoffeeStage.SET_RATIO

    /// 冲煮阶段下子模式
    var coffeeStageSubMode: PPCoffeeStageSubMode = PPCoffeeStageSubMode.IDLE

    /// 当前单位
    var unit: PPUnitType = PPUnitType.Unit_KG

    /// 正负
    /// true 正向 ；false 负向
    var isPlus = true

}
