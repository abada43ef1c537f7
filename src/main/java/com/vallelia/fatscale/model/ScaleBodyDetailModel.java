/*
 * The detailed body figures that come with a body-fat result.
 */
package com.vallelia.fatscale.model;

import java.io.Serializable;

public class ScaleBodyDetailModel implements Serializable {
}
