// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served by the registry): reads SVGA files on a background
// thread and reports on the main thread: onComplete with the movie's view box, frame rate and frame count, or
// onError when the data is not SVGA. Format 2 is a zlib-deflated MovieEntity protocol buffer (params = field 2:
// viewBoxWidth 1, viewBoxHeight 2, fps 3, frames 4); format 1 is a zip with movie.binary (the same message) or
// movie.spec (JSON).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.ByteArrayInputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decode(() -> context.getAssets().open(name), true, callback);
    }

    /**
     * cacheKey is ignored in this stub, while SVGAPlayer uses it to key its cache of decoded
     * animations.
     */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        decode(() -> inputStream, closeInputStream, callback);
    }

    /**
     * Downloads on every call in this stub, while SVGAPlayer first looks for the animation in its
     * cache, keyed by the URL.
     */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        decode(() -> {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(20_000);
            connection.setReadTimeout(20_000);
            return connection.getInputStream();
        }, true, callback);
    }

    private void decode(Source source, boolean close, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            SVGAVideoEntity entity = null;
            InputStream in = null;
            try {
                in = source.open();
                entity = parse(readAll(in));
            } catch (Exception ignored) {
                entity = null;
            } finally {
                if (close && in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            SVGAVideoEntity result = entity;
            mainHandler.post(() -> {
                if (callback == null) return;
                if (result != null) {
                    callback.onComplete(result);
                } else {
                    callback.onError();
                }
            });
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Only the view box, frame rate and frame count are read here; SVGAPlayer's parser also loads
     * the images, sprites and audio, which this stub drops.
     */
    static SVGAVideoEntity parse(byte[] bytes) throws Exception {
        if (bytes.length >= 4 && bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                ZipEntry entry;
                byte[] spec = null;
                while ((entry = zip.getNextEntry()) != null) {
                    if (entry.getName().equals("movie.binary")) return parseMovieEntity(readAll(zip));
                    if (entry.getName().equals("movie.spec")) spec = readAll(zip);
                }
                if (spec == null) return null;
                JSONObject movie = new JSONObject(new String(spec, StandardCharsets.UTF_8)).getJSONObject("movie");
                JSONObject viewBox = movie.getJSONObject("viewBox");
                return new SVGAVideoEntity(viewBox.getDouble("width"), viewBox.getDouble("height"),
                        movie.optInt("fps", 20), movie.optInt("frames", 0));
            }
        }
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) return null;
            out.write(buffer, 0, n);
        }
        inflater.end();
        return parseMovieEntity(out.toByteArray());
    }

    /** Reads MovieEntity.params from the protocol buffer; null when the message has none. */
    private static SVGAVideoEntity parseMovieEntity(byte[] data) {
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (buf.hasRemaining()) {
            long key = readVarint(buf);
            int field = (int) (key >>> 3);
            int wire = (int) (key & 7);
            if (field == 2 && wire == 2) {
                int length = (int) readVarint(buf);
                ByteBuffer params = buf.slice().order(ByteOrder.LITTLE_ENDIAN);
                params.limit(length);
                return parseParams(params);
            }
            skip(buf, wire);
        }
        return null;
    }

    private static SVGAVideoEntity parseParams(ByteBuffer buf) {
        float width = 0, height = 0;
        int fps = 20, frames = 0;
        while (buf.hasRemaining()) {
            long key = readVarint(buf);
            int field = (int) (key >>> 3);
            int wire = (int) (key & 7);
            if (field == 1 && wire == 5) {
                width = buf.getFloat();
            } else if (field == 2 && wire == 5) {
                height = buf.getFloat();
            } else if (field == 3 && wire == 0) {
                fps = (int) readVarint(buf);
            } else if (field == 4 && wire == 0) {
                frames = (int) readVarint(buf);
            } else {
                skip(buf, wire);
            }
        }
        return new SVGAVideoEntity(width, height, fps, frames);
    }

    private static long readVarint(ByteBuffer buf) {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = buf.get();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return result;
        }
        throw new IllegalArgumentException("malformed varint");
    }

    private static void skip(ByteBuffer buf, int wire) {
        switch (wire) {
            case 0:
                readVarint(buf);
                break;
            case 1:
                buf.position(buf.position() + 8);
                break;
            case 2:
                int length = (int) readVarint(buf);
                buf.position(buf.position() + length);
                break;
            case 5:
                buf.position(buf.position() + 4);
                break;
            default:
                throw new IllegalArgumentException("wire type " + wire);
        }
    }
}
