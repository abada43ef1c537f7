/*
 * The detailed figures of a body-fat result, made from it.
 */
package com.dornenex.ppcalculate.vo;

import com.dornenex.ppcalculate.PPBodyFatModel;

public class PPBodyDetailModel {
    public PPBodyFatModel ppBodyFatModel;

    public PPBodyDetailModel(PPBodyFatModel bodyFatModel) {
        this.ppBodyFatModel = bodyFatModel;
    }
}
