/*
 * Value object holding a distance, its accuracy, a precision count and a unit, all final. toString
 * joins them with commas and puts the unit identifier straight after the precision; for example,
 * 5.0, 0.1, 2, KILOMETERS gives 5.0,0.1,2km.
 */
package app.measure;

public class Distance {
    public final double distance;

    public final double accuracy;

    public final int precision;

    public final DistanceUnit unit;

    public Distance(double distance, double accuracy, int precision, DistanceUnit unit) {
        this.distance = distance;
        this.accuracy = accuracy;
        this.precision = precision;
        this.unit = unit;
    }

    @Override
    public String toString() {
        return distance+","+accuracy+","+precision+unit.identifier;
    }


    public enum DistanceUnit {
        MILES("mi"),
        KILOMETERS("km");
        public final String identifier;

        DistanceUnit(String identifier) {
            this.identifier = identifier;
        }
    }
}
