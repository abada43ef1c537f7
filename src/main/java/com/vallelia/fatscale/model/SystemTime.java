/*
 * The phone's clock split into fields (week: Monday 0 to Sunday 6).
 */
package com.vallelia.fatscale.model;

public class SystemTime {
    public int year;
    public int monuth;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int week;
}
