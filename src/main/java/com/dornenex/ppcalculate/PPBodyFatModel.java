/*
 * The body-fat result of a weighing: the measurement it was made from (and the previous one when
 * given) and whether the calculation refused the input (errorType). The figures themselves belong
 * to the calculation (CalculateManager and its helpers).
 */
package com.dornenex.ppcalculate;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppcalculate.vo.BodyFatErrorType;

public class PPBodyFatModel {
    public PPBodyBaseModel ppBodyBaseModel;
    public PPBodyBaseModel ppLastBodyBaseModel;
    public BodyFatErrorType errorType = BodyFatErrorType.PP_ERROR_TYPE_NONE;

    public PPBodyFatModel(PPBodyBaseModel bodyBaseModel, PPBodyBaseModel lastBodyBaseModel) {
        this.ppBodyBaseModel = bodyBaseModel;
        this.ppLastBodyBaseModel = lastBodyBaseModel;
    }

    public BodyFatErrorType getErrorType() {
        return errorType;
    }
}
