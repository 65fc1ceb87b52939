package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Country flag images of the VPN package, kept as files named by country code in the app's files
 * directory.
 */
public final class FlagImageCache {

    private static final String FLAG_DIR = "flags";

    private FlagImageCache() {
    }

    private static File flagDir(Context context) {
        return new File(context.getFilesDir(), FLAG_DIR);
    }

    private static File flagFile(Context context, String code) {
        return new File(flagDir(context), code + ".png");
    }

    public static void clearFlags(Context context) {
        File[] files = flagDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Decodes the base64 image data and stores it under the country code.
     */
    public static void saveFlag(Context context, String base64Data, String code) {
        File dir = flagDir(context);
        dir.mkdirs();
        byte[] data = Base64.decode(base64Data, Base64.DEFAULT);
        try (FileOutputStream out = new FileOutputStream(flagFile(context, code))) {
            out.write(data);
        } catch (IOException e) {
            DeviceUtils.reportException(e);
        }
    }

    /**
     * Returns null when no flag is stored for the code or its file is not an image.
     */
    public static Bitmap loadFlagBitmap(Context context, String code) {
        File file = flagFile(context, code);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                data.write(buffer, 0, read);
            }
            return BitmapFactory.decodeByteArray(data.toByteArray(), 0, data.size());
        } catch (IOException e) {
            return null;
        }
    }
}
