/*
 * Tests BarcodeDecoder's wrappers around ZXing readers by drawing QR codes into an in-memory
 * bitmap and checking whether decoding succeeds or returns null under different format hints.
 * Hints may come from the reader's own settings or from the call itself. One decoder instance is
 * shared, and its error message persists between calls.
 */
package sk.alrarex.zxing;

import static com.google.zxing.BarcodeFormat.*;
import static org.junit.Assert.*;

import com.google.zxing.*;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import org.junit.Test;

import java.util.*;

public class BarcodeDecoderTest {
    private final BarcodeDecoder decoder = new BarcodeDecoder();

    // QR codes of 100 pixels side by side
    private static BinaryBitmap image(String... texts) throws Exception {
        // Each code gets its own 100-pixel-wide block, so two texts give an image 200 wide and 100
        // high.
        int width = 100 * texts.length;
        int[] pixels = new int[width * 100];
        for (int i = 0; i < texts.length; i++) {
            BitMatrix code = new MultiFormatWriter().encode(texts[i], QR_CODE, 100, 100);
            // Pixel p of a code sits at row p/100, column p%100 of block i; for example, p = 250
            // of the second code lands at row 2, column 150. Dark modules become 0 (black) and
            // light ones -1 (white).
            for (int p = 0; p < 100 * 100; p++)
                pixels[p / 100 * width + i * 100 + p % 100] = code.get(p % 100, p / 100) ? 0 : -1;
            }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, 100, pixels)));
        }

    private static Map<DecodeHintType, ?> formats(BarcodeFormat format) {
        return Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(format));
        }

    private static String texts(Result[] results) {
        // A TreeSet sorts the texts, so the result does not depend on the order in which the
        // reader reports codes.
        Set<String> texts = new TreeSet<>();
        for (Result result : results)
            texts.add(result.getText());
        return texts.toString();
        }

    @Test
    public void decodeKeepsReaderHints() throws Exception {
        MultiFormatReader reader = new MultiFormatReader();
        assertEquals("one", decoder.decode(reader, image("one")).getText());
        // Limiting the reader to CODE_128 makes the QR image unreadable, which shows that decode
        // keeps hints already set on the reader.
        reader.setHints(formats(CODE_128));
        assertNull(decoder.decode(reader, image("one")));
        }

    @Test
    public void decodeWithCallHints() throws Exception {
        MultiFormatReader reader = new MultiFormatReader();
        assertEquals("one", decoder.decode(reader, image("one"), formats(QR_CODE)).getText());
        // A failed decode yields null rather than an exception.
        assertNull(decoder.decode(reader, image("one"), formats(CODE_128)));
        }

    @Test
    public void decodeMultipleFindsEveryCode() throws Exception {
        GenericMultipleBarcodeReader reader = new GenericMultipleBarcodeReader(new MultiFormatReader());
        assertEquals("[one, two]", texts(decoder.decodeMultiple(reader, image("one", "two"))));
        assertEquals("[one, two]", texts(decoder.decodeMultiple(reader, image("one", "two"), formats(QR_CODE))));
        assertNull(decoder.decodeMultiple(reader, image("one", "two"), formats(CODE_128)));
        }

    @Test
    public void failureKeepsMessageUntilNextSuccess() throws Exception {
        MultiFormatReader reader = new MultiFormatReader();
        // A null image forces a failure, which must leave an error message until the next
        // successful decode.
        assertNull(decoder.decode(reader, null));
        assertNotNull(decoder.getErrorMessage());
        decoder.decode(reader, image("one"));
        assertNull(decoder.getErrorMessage());
        }
    }
