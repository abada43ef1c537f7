/*
 * Read-only view of one scan result. It exposes the text and raw value, raw bytes, bounds and
 * corner points, format and type, and typed payloads such as URL, contact, email, phone, SMS and
 * Wi-Fi. Every reference-typed getter is marked nullable, so callers check each one.
 */
package scan.result;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import androidx.annotation.Keep;

@Keep
public interface ScanResult {
    @Nullable
    @Keep
    barcode.Barcode.Type getType();

    @Nullable
    @Keep
    String getText();

    @Nullable
    @Keep
    barcode.Barcode.Format getBarcodeFormat();

    @Nullable
    @Keep
    barcode.Barcode.StructuredData getStructuredData();

    @Nullable
    @Keep
    Rect getBounds();

    @Nullable
    @Keep
    String getRawValue();

    /**
     * getSize and getFormat return int, so unlike every other getter they have no null case.
     */
    @Keep
    int getSize();

    @Keep
    int getFormat();

    @Nullable
    @Keep
    barcode.Barcode.Url getUrl();

    @Nullable
    @Keep
    barcode.Barcode.ContactInfo getContactInfo();

    @Nullable
    @Keep
    barcode.Barcode.Email getEmail();

    @Nullable
    @Keep
    byte[] getRawBytes();

    @Nullable
    @Keep
    Point[] getCornerPoints();

    @Nullable
    @Keep
    barcode.Barcode.Phone getPhone();

    @Nullable
    @Keep
    barcode.Barcode.Sms getSms();

    @Nullable
    @Keep
    barcode.Barcode.Wifi getWifi();
}
