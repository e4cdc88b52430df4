/*
 * Positions returned by getUserLocation. Each field is a double array (two numbers in the sample),
 * which is null when its key is missing. Callers must check the array length before indexing.
 */
package com.beltavo.zhyl.staff.data.model;

public class UserLocationData {

    /**
     * srcLocation : [116.904226,36.756919]
     * destLocation : [116.904226,36.756919]
     */

    public double[] srcLocation;
    public double[] destLocation;
}
