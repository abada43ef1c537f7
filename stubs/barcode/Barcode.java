/*
 * Stand-in for the barcode scanner library's Barcode value types that scan.result.ScanResult
 * returns (the library is not part of the sources): the types only, as ScanResult names them.
 */
package barcode;

public class Barcode {
    public static class Type {}

    public static class Format {}

    public static class StructuredData {}

    public static class Url {}

    public static class ContactInfo {}

    public static class Email {}

    public static class Phone {}

    public static class Sms {}

    public static class Wifi {}
}
