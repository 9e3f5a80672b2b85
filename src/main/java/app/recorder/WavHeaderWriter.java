/*
 * Builds the 44-byte RIFF/WAVE header for raw PCM audio from an Android channel setting, a sample
 * rate and an encoding. The caller sets dataBytes to the length of the audio data and then calls
 * buildHeader. buildHeader recomputes every derived field from those inputs and writes the RIFF,
 * fmt and data chunk headers with little-endian numbers. The sizes reflect dataBytes at call time,
 * so the header has to be rebuilt once the final length is known.
 */
package app.recorder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class WavHeaderWriter {

    public final char[] header;
    public final char[] prefix;
    public final char[] subchunk;
    public final char[] suffix;

    public int channels;
    public int dataBytes;
    public int dataSize;
    public int byteRate;
    public int riffSize;

    public short bytesPerSample;
    public short bitsPerSample;
    public short blockAlign;

    public final int sampleRate;
    public final int format;
    public final int encoding;

    public WavHeaderWriter(int format, int sampleRate, int encoding) {
        this.dataBytes = 0;
        this.format = format;
        this.sampleRate = sampleRate;
        this.encoding = encoding;
        this.prefix = new char[]{'R', 'I', 'F', 'F'};
        this.subchunk = new char[]{'W', 'A', 'V', 'E'};
        this.header = new char[]{'f', 'm', 't', ' '};
        this.bitsPerSample = 16;
        this.suffix = new char[]{'d', 'a', 't', 'a'};
    }

    public final byte[] buildHeader() {
        // 36 is the 44-byte header minus the 8-byte RIFF tag and size field. Example: 1000 data
        // bytes give 1036.
        this.riffSize = this.dataBytes + 36;
        // 12 is AudioFormat.CHANNEL_IN_STEREO, and any other setting is treated as mono. The
        // channel count is kept in bytesPerSample and written as the fmt channel field.
        int channelCount = (this.format == 12) ? 2 : 1;
        this.bytesPerSample = (short) channelCount;
        // 2 is AudioFormat.ENCODING_PCM_16BIT, and any other encoding is written as 8-bit.
        this.bitsPerSample = (this.encoding == 2) ? (short) 16 : (short) 8;
        short bitsPerSample = this.bitsPerSample;
        // Example: stereo 16-bit at 44100 Hz gives blockAlign 2*16/8 = 4 and byteRate 44100*4 =
        // 176400. The channels field holds the sample rate here.
        this.blockAlign = (short) ((channelCount * bitsPerSample) / 8);
        this.channels = this.sampleRate;
        this.byteRate = this.channels * this.blockAlign;
        this.dataSize = this.dataBytes;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            writeChars(byteArrayOutputStream, this.prefix);
            writeInt(byteArrayOutputStream, this.riffSize);
            writeChars(byteArrayOutputStream, this.subchunk);
            writeChars(byteArrayOutputStream, this.header);
            // 16 is the fmt chunk size for plain PCM, and the 1 that follows is the PCM format
            // code.
            writeInt(byteArrayOutputStream, 16);
            writeShort(byteArrayOutputStream, 1);
            writeShort(byteArrayOutputStream, this.bytesPerSample);
            writeInt(byteArrayOutputStream, this.channels);
            writeInt(byteArrayOutputStream, this.byteRate);
            writeShort(byteArrayOutputStream, this.blockAlign);
            writeShort(byteArrayOutputStream, this.bitsPerSample);
            writeChars(byteArrayOutputStream, this.suffix);
            writeInt(byteArrayOutputStream, this.dataSize);
            byteArrayOutputStream.flush();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return byteArray;
        } catch (Throwable thrown) {
            // write(byte[]) on a ByteArrayOutputStream declares IOException without throwing it;
            // anything thrown is passed on unchanged and unchecked.
            throw sneakyThrow(thrown);
        }
    }

    // Little-endian, as RIFF stores its numbers.
    public static void writeInt(ByteArrayOutputStream out, int value) throws IOException {
        // Example: 36 becomes the bytes 24 00 00 00 in hex.
        out.write(new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)});
    }

    public static void writeChars(ByteArrayOutputStream byteArrayOutputStream, char[] cArr) {
        for (char c : cArr) {
            // Only the low byte of each char is written, which is enough for the ASCII chunk tags.
            byteArrayOutputStream.write(c);
        }
    }

    public static void writeShort(ByteArrayOutputStream out, int value) throws IOException {
        // Only the low 16 bits are kept. Example: 1 becomes the bytes 01 00.
        out.write(new byte[]{(byte) value, (byte) (value >> 8)});
    }

    // Rethrows any exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
