/*
 * readHeader checks the signature, reads the screen size and the optional global colour table, and
 * allocates the canvas. readContents then loops over the blocks, storing graphic-control values
 * that the next readImage uses and then resets. readImage LZW-decodes the pixel indices, applies
 * the previous frame's disposal to the shared canvas, and paints the new pixels over it. It then
 * copies the canvas into a bitmap and appends it to the frame chain. A read past the end of the
 * data throws, and run turns that into a failed result.
 */
package com.seltenor.youyunsheng.view.openSourceView.gifView;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * GIF解码线程: decodes GIF87a/89a bytes into a chain of GifFrames (full-size ARGB bitmaps with
 * their delays), telling the GifAction after each frame (its 1-based index) and at the end (-1).
 */
public class GifDecoder extends Thread {

    /**
     * LZW codes are at most 12 bits wide, so the code tables hold 4096 entries.
     */
    private static final int MAX_CODES = 4096;

    private final byte[] data;
    private final GifAction action;
    /**
     * Read offset into data; every read advances it.
     */
    private int pos;

    private int width, height;
    private int[] gct;
    private int[] image;
    /**
     * Copy of the canvas taken before drawing a frame whose disposal is 3, and restored before the
     * next frame.
     */
    private int[] savedImage;

    // graphic control extension of the next image
    private int dispose;
    private boolean transparency;
    private int transIndex;
    private int delay;
    // the previous image
    private int lastDispose;
    private int lastX, lastY, lastW, lastH;

    private GifFrame firstFrame, lastFrame;
    private int frameCount;

    public GifDecoder(byte[] data, GifAction action) {
        this.data = data;
        this.action = action;
    }

    @Override
    public void run() {
        boolean ok;
        try {
            readHeader();
            readContents();
            // A file that parses but has no image blocks still counts as a failure.
            ok = frameCount > 0;
        } catch (RuntimeException e) {
            ok = false;
        }
        // The -1 call always comes last, after the per-frame calls with 1, 2 and so on.
        action.parseOk(ok, -1);
    }

    public GifFrame getFirstFrame() {
        return firstFrame;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private int read() {
        if (pos >= data.length) {
            throw new IllegalStateException("gif data ended");
        }
        // Masking turns the signed byte into an unsigned value from 0 to 255.
        return data[pos++] & 0xff;
    }

    private int readShort() {
        // Little-endian, low byte first: the bytes 0x40 0x01 give 320.
        return read() | (read() << 8);
    }

    private int[] readColorTable(int size) {
        // Always 256 entries, so any 8-bit index is in range. Unused slots stay 0, which is fully
        // transparent.
        int[] table = new int[256];
        for (int i = 0; i < size; i++) {
            table[i] = 0xff000000 | (read() << 16) | (read() << 8) | read();
        }
        return table;
    }

    private void readHeader() {
        if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            throw new IllegalStateException("not a gif");
        }
        // Skips the six-byte signature and version; only the first three letters were checked.
        pos = 6;
        width = readShort();
        height = readShort();
        int packed = read();
        read(); // background colour index
        read(); // pixel aspect ratio
        if ((packed & 0x80) != 0) {
            // The low three bits n give a table of 2 << n colours, so n = 7 gives 256.
            gct = readColorTable(2 << (packed & 7));
        }
        // One ARGB int per screen pixel. This canvas carries over from frame to frame.
        image = new int[width * height];
    }

    private void readContents() {
        while (true) {
            int code = read();
            if (code == 0x2C) {
                readImage();
            } else if (code == 0x21) {
                if (read() == 0xF9) {
                    read(); // block size
                    int packed = read();
                    // Bits 2 to 4 hold the disposal method. The delay is stored in hundredths of a
                    // second, so the multiply by 10 gives milliseconds.
                    dispose = (packed & 0x1c) >> 2;
                    transparency = (packed & 1) != 0;
                    delay = readShort() * 10;
                    transIndex = read();
                    read(); // block terminator
                } else {
                    skipBlocks();
                }
            } else {
                return; // 0x3B trailer, or anything unknown ends the image
            }
        }
    }

    private byte[] readBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size;
        while ((size = read()) > 0) {
            // A block length that runs past the end is cut to what remains; the next read then
            // throws.
            if (pos + size > data.length) {
                size = data.length - pos;
            }
            out.write(data, pos, size);
            pos += size;
        }
        return out.toByteArray();
    }

    private void skipBlocks() {
        readBlocks();
    }

    private void readImage() {
        int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
        int packed = read();
        boolean interlace = (packed & 0x40) != 0;
        // A local colour table replaces the global one for this image only.
        int[] act = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : gct;
        if (act == null) {
            throw new IllegalStateException("no colour table");
        }
        int savedColor = 0;
        if (transparency) {
            // The transparent slot becomes 0 for this frame. The global table is shared across
            // frames, so the original colour is put back after painting.
            savedColor = act[transIndex];
            act[transIndex] = 0;
        }
        byte[] pixels = decodePixels(iw * ih);

        // undo the previous image as its disposal asks
        if (lastDispose == 2) {
            // Disposal 2 clears the previous image's rectangle to transparent, clipped to the
            // canvas. Disposal 3 restores the copy taken before that image was drawn.
            for (int y = lastY; y < Math.min(height, lastY + lastH); y++) {
                for (int x = lastX; x < Math.min(width, lastX + lastW); x++) {
                    image[y * width + x] = 0;
                }
            }
        } else if (lastDispose == 3 && savedImage != null) {
            System.arraycopy(savedImage, 0, image, 0, image.length);
        }
        // The copy is taken after the previous disposal is applied, so it holds the canvas as this
        // frame found it.
        if (dispose == 3) {
            savedImage = image.clone();
        }

        // Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every 4th
        // from 2, then every 2nd from 1. With ih = 8 the rows come as 0, 4, 2, 6, 1, 3, 5, 7.
        int pass = 1, inc = 8, line = 0;
        for (int i = 0; i < ih; i++) {
            int row = i;
            if (interlace) {
                while (line >= ih && pass < 4) {
                    pass++;
                    line = pass == 2 ? 4 : pass == 3 ? 2 : 1;
                    inc = pass == 2 ? 8 : pass == 3 ? 4 : 2;
                }
                row = line;
                line += inc;
            }
            int y = iy + row;
            // Rows and columns beyond the screen are dropped rather than written out of range.
            if (y >= height) {
                continue;
            }
            for (int x = 0; x < iw && ix + x < width; x++) {
                int color = act[pixels[i * iw + x] & 0xff];
                // Colour 0, from the transparent index or an empty table slot, leaves the canvas
                // pixel unchanged.
                if (color != 0) {
                    image[y * width + ix + x] = color;
                }
            }
        }
        if (transparency) {
            act[transIndex] = savedColor;
        }

        // createBitmap copies the canvas, so later frames do not alter this one. Delays of 10 ms
        // or less, including none, become 100 ms.
        GifFrame frame = new GifFrame(Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888),
                delay > 10 ? delay : 100);
        if (firstFrame == null) {
            firstFrame = frame;
        } else {
            lastFrame.nextFrame = frame;
        }
        lastFrame = frame;
        frameCount++;

        // Graphic-control values apply to one image only. They are cleared here after this image's
        // disposal and rectangle are recorded for the next image.
        lastDispose = dispose;
        lastX = ix;
        lastY = iy;
        lastW = iw;
        lastH = ih;
        dispose = 0;
        transparency = false;
        delay = 0;
        // Reports the 1-based frame count, called on this decoder thread.
        action.parseOk(true, frameCount);
    }

    /** LZW-decodes one image's colour indices. */
    private byte[] decodePixels(int count) {
        // The output is exactly count bytes; if the data runs out early, the rest stay 0.
        byte[] pixels = new byte[count];
        int dataSize = read();
        byte[] block = readBlocks();
        // Codes below clear are literal indices. clear resets the table, and clear + 1 ends the
        // data.
        int clear = 1 << dataSize;
        int endOfInfo = clear + 1;
        int available = clear + 2;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int oldCode = -1;
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] pixelStack = new byte[MAX_CODES + 1];
        // Each root code decodes to its own index.
        for (int code = 0; code < clear && code < MAX_CODES; code++) {
            suffix[code] = (byte) code;
        }
        int datum = 0, bits = 0, first = 0, top = 0, pi = 0, bi = 0;
        while (pi < count) {
            // Decoded strings come out reversed on pixelStack, so a new code is read only once the
            // stack is empty.
            if (top == 0) {
                if (bits < codeSize) {
                    if (bi >= block.length) {
                        break;
                    }
                    // New bytes are shifted in above the bits already held, least significant
                    // first.
                    datum |= (block[bi++] & 0xff) << bits;
                    bits += 8;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A code beyond the next free slot cannot be valid, so decoding stops.
                if (code > available || code == endOfInfo) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // The first code after a clear is a literal and adds no table entry.
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // This code is the one being defined right now; its string is the previous string
                // plus that string's first index.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                // Walks the prefix chain, pushing suffixes, until it reaches a root code.
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                pixelStack[top++] = (byte) first;
                // Once the table holds 4096 entries, no more are added and the code size stays at
                // 12 bits.
                if (available < MAX_CODES) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // When available reaches a power of two, the code width grows by one bit.
                    // Adding available to the mask extends it by that bit: 255 + 256 = 511.
                    if ((available & codeMask) == 0 && available < MAX_CODES) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            // Pops one index per pass of the loop.
            pixels[pi++] = pixelStack[--top];
        }
        return pixels;
    }
}
