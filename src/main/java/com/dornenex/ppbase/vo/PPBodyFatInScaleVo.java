/*
 * A body-fat result that the scale calculated itself, handed on with the weighing it belongs to.
 */
package com.dornenex.ppbase.vo;

import com.dornenex.ppbase.PPBodyBaseModel;

public class PPBodyFatInScaleVo {
    public PPBodyBaseModel bodyBaseModel;
}
