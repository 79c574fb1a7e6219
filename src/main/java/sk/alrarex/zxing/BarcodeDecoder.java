/*
 * Wraps ZXing single and multiple barcode decoding so failures come back as a null result rather
 * than an exception, with the exception's localized message kept in one shared field. Each decode
 * call first clears that field, so it only ever describes the most recent call on this instance.
 */
package sk.alrarex.zxing;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.Map;

// Poskytuje prehladne rozhranie na volanie tlmacov (ZXing decoders)
public final class BarcodeDecoder {
    /**
     * Null after a successful decode, but it can also be null after a failure whose exception
     * carries no message, so test the returned result first.
     */
    private String errorMessage;

    /**
     * Reuses whatever hints were last set on the reader.
     */
    public Result decode(MultiFormatReader reader, BinaryBitmap bitmap) {
        try {
            // Cleared first so a message from an earlier failure does not outlive a later success.
            errorMessage = null;
            return reader.decodeWithState(bitmap); // volanie blokovej operacie
            }
        catch(Exception ex) {
            // Catching Exception covers not-found and format errors as well as runtime exceptions.
            errorMessage = ex.getLocalizedMessage();
            return null;
            }
        }

    public Result decode(MultiFormatReader reader, BinaryBitmap bitmap, Map<DecodeHintType, ?> hints) {
        try {
            errorMessage = null;
            return reader.decode(bitmap, hints); // volanie blokovej operacie
            }
        catch(Exception ex) {
            errorMessage = ex.getLocalizedMessage();
            return null;
            }
        }

    /**
     * Returns null, not an empty array, when nothing is decoded.
     */
    public Result[] decodeMultiple(GenericMultipleBarcodeReader reader, BinaryBitmap bitmap) {
        try {
            errorMessage = null;
            return reader.decodeMultiple(bitmap); // volanie blokovej operacie
            }
        catch(Exception ex) {
            errorMessage = ex.getLocalizedMessage();
            return null;
            }
        }

    public Result[] decodeMultiple(GenericMultipleBarcodeReader reader, BinaryBitmap bitmap, Map<DecodeHintType, ?> hints) {
        try {
            errorMessage = null;
            return reader.decodeMultiple(bitmap, hints); // volanie blokovej operacie
            }
        catch(Exception ex) {
            errorMessage = ex.getLocalizedMessage();
            return null;
            }
        }

    /**
     * Meaningful only after a decode method has returned null.
     */
    public String getErrorMessage() {
        return errorMessage;
        }
    }
