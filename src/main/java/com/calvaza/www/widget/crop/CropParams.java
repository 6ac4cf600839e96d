package com.calvaza.www.widget.crop;

/**
 * The crop settings that a CropHandler hands out.
 */
public class CropParams {
}
