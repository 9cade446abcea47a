/*
 * Helpers for app file storage. They resolve paths in the internal and external app directories,
 * read and write JSON-backed files through JsonConverter, copy content-URI images into local files
 * with downscaling, manage a crash-log folder on shared storage, and store string preferences with
 * keys and values passed through MtSoUtil. The static fileMaps records each path handed out by
 * getFilePath and getFilePathExternal, so deleteAllFiles can later remove the files that exist and
 * reset the map. saveData and getData share one internal file per key via getInternal. Most path
 * resolvers return null instead of throwing when storage is unavailable.
 */
package com.peltero.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FileUtil {

    /**
     * A plain static HashMap from the suffixed key to the absolute path. A repeated key overwrites
     * its earlier path, and entries accumulate until deleteAllFiles clears them.
     */
    public static Map<String, String> fileMaps = new HashMap<String, String>();

    public static File createDownloadFile(Context context) {

        // Names the file by the current time in milliseconds plus ".apk" in the app's external
        // files directory. Only the path is built; nothing is created on disk.
        File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".apk");
        LogUtil.logD(FileUtil.class.getSimpleName(), "file " + file.getAbsolutePath());
        return file;
    }

    public static void deleteAllFiles() {
        for (String key : fileMaps.keySet()) {
            try {
                String name = fileMaps.get(key);
                File dataFile = new File(name);
                // Failures are ignored entry by entry, and the map is cleared afterwards, so any
                // file that could not be deleted is forgotten.
                if (dataFile != null && dataFile.exists()) {
                    dataFile.delete();
                }
            } catch (Exception ex) {
                //do nothing
            }
        }
        fileMaps.clear();
    }

    public static <T> T getData(Context context, String key, Class<T> tClass) {
        T tData = null;
        FileInputStream fileInputStream = null;
        try {
            // Reads the key's internal file in 1 KB chunks, decodes the bytes with the platform
            // default charset, and converts the text from JSON into tClass. A missing file or a
            // conversion error returns null.
            fileInputStream = new FileInputStream(getInternal(context, key));
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            int len = 0;
            do {
                byte[] buffer = new byte[1024];
                len = fileInputStream.read(buffer);
                if (len != -1) {
                    arrayOutputStream.write(buffer, 0, len);
                }
            } while (len != -1);
            fileInputStream.close();
            String data = arrayOutputStream.toString();
            LogUtil.i("getData data " + data);
            arrayOutputStream.close();
            tData = JsonConverter.fromJson(data, tClass);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("getData " + tClass.getSimpleName() + " exception " + e.toString());
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    //do nothing
                }
            }
        }
        return tData;
    }

    public static String getExternal(Context context, String key) {
        String filepah = null;
        try {
            // getExternalFilesDir returns null when external storage is unavailable. The resulting
            // NullPointerException is swallowed here, so the method returns null.
            filepah = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + key;
        } catch (Exception ex) {
            //do nothing
        }
        return filepah;
    }

    public static File getFile(String fileName) {
        File file = null;
        // Returns null for a null or empty name, for unmounted storage, or when creating the
        // directory or the file fails.
        if (null == fileName || fileName.equals("")) {
            return file;
        }
        String paht = getSDcardPath();
        if (paht == null) {
            return file;
        }
        try {
            File dir = new File(paht + "/Liker/crashlog/");
            boolean result = true;
            if (!dir.exists()) {
                result = dir.mkdirs();
            }
            if (!result) {
                return file;
            }
            file = new File(paht + "/Liker/crashlog/" + fileName);
            if (!file.exists()) {
                // createNewFile also returns false if the file appears between the exists check
                // and this call, and that case yields null too.
                if (file.createNewFile()) {
                    return file;
                }
                return null;
            } else {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getFilePath(Context context, String key) {
        // Every key gets the .jpeg suffix before the path is resolved, so the key "avatar" names
        // the file avatar.jpeg and is registered under that suffixed key.
        key = key + APT_FILE_TAIL;
        String filepah = null;
        try {
            //文件
            filepah = getInternal(context, key);
            // External storage is tried only when the internal lookup returned null.
            if (filepah == null) {
                filepah = getExternal(context, key);
            }
        } catch (Exception ex) {
            return null;
        }
        // The path is registered for later cleanup by deleteAllFiles; a null path can be stored
        // here as well.
        fileMaps.put(key, filepah);
        return filepah;
    }

    public static String getFilePathExternal(Context context, String key) {
        key = key + APT_FILE_TAIL;
        String filepah = null;
        try {
            // Skips the internal directory and always resolves under external storage, but
            // registers the path the same way getFilePath does.
            filepah = getExternal(context, key);
        } catch (Exception ex) {
            return null;
        }
        fileMaps.put(key, filepah);
        return filepah;
    }

    public static String getInternal(Context context, String key) {
        String filepah = null;
        try {
            // getFileStreamPath only builds a path under the app's private files directory and
            // does not create the file. It throws for a key containing a path separator, and then
            // the method returns null.
            filepah = context.getFileStreamPath(key).getAbsolutePath();
        } catch (Exception ex) {

        }
        return filepah;
    }

    /**
     * 将根据 Uri 获取文件的路径
     */
    public static String getPathByUri(Context context, Uri uri, final String key) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // The copy goes to the registered .jpeg path for this key, overwriting any earlier
            // copy made under the same key.
            String outputFilePath = getFilePath(context, key);
            if (null != outputFilePath) {
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(outputFilePath);
                    //随意的字节数组
                    byte[] buf = new byte[1024];
                    int len;
                    //循环读取数据到输出流中，并写入到本地临时文件中
                    while ((len = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                    }
                    //关闭流
                    inputStream.close();
                    outputStream.close();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    //这个值设置为true那么将不返回实际的bitmap对象,不给其分配内存空间但是可以得到一些解码边界信息即图片大小等信息
                    options.inJustDecodeBounds = true;

                    // This bounds-only decode allocates no pixels and only fills outWidth and
                    // outHeight. Both stay at -1 if the file is not a decodable image, which makes
                    // the division below 0 and skips resizing.
                    BitmapFactory.decodeFile(outputFilePath, options);
                    //取长和宽大的值比最大值大的中的最大倍数
                    int outHeight = options.outHeight;
                    int outWidth = options.outWidth;
                    //获取最大的值
                    int maxValue = outHeight > outWidth ? outHeight : outWidth;
                    //最大的值是最大值的多少倍
                    int inSampleSize = maxValue / 1000;
                    if (inSampleSize > 1) {
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = inSampleSize;
                        Bitmap bitmap = BitmapFactory.decodeFile(outputFilePath, options);
                        FileOutputStream out = new FileOutputStream(outputFilePath);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        } finally {
                            out.close();
                        }
                    }
                } catch (FileNotFoundException e) {
                    LogUtil.logD("File not found: " + e.getMessage());
                    // On a copy or resize failure the caller gets null, but the path stays
                    // registered in fileMaps, so deleteAllFiles still removes any partial file.
                    outputFilePath = null;
                } catch (IOException e) {
                    LogUtil.logD("Error accessing file: " + e.getMessage());
                    outputFilePath = null;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            //do nothing
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            //do nothing
                        }
                    }
                }
            }
            // Returns null when the URI cannot be opened, the path cannot be resolved, or an
            // exception escapes the inner handlers.
            return outputFilePath;
        } catch (Exception e) {
            //do nothing
        }
        return null;
    }

    /**
     * 获取PRES值，键先加密，取值后解密
     */
    public static String getPres(Context context, String key) {
        // The key goes through MtSoUtil.mA before the lookup. The stored string, or "" when the
        // key is absent, is then passed through MtSoUtil.mB.
        String str = MtSoUtil.mA(key);
        String val = PreferenceManager
                .getDefaultSharedPreferences(context).getString(str, "");
        return MtSoUtil.mB(val);// 解密
    }

    public static String getPublicDCIMPath() {
        try {
            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                return null;
            }
            String cachePath = Environment
                    .getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM)
                    .getAbsolutePath()
                    + File.separator + "liker";

            // mkdir creates only the last path level, so a missing DCIM directory also gives null,
            // as do unmounted storage and any exception.
            File cacheFile = new File(cachePath);
            if (cacheFile.exists()) {
                return cachePath;
            } else if (cacheFile.mkdir()) {
                return cachePath;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean sdCardExist() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getSDcardPath() {
        // Returns null when external storage is not mounted; getFile checks for this null before
        // building its paths.
        if (sdCardExist()) {
            File sdDir = Environment.getExternalStorageDirectory();//获取跟目录

            return sdDir.getAbsolutePath();
        }
        return null;
    }

    /**
     * 加密 然后存储吧
     */
    public static void putPres(Context context, String k, String val) {

        LogUtil.i(" putPres key " + k);

        // Both the key and the value go through MtSoUtil.mA, matching getPres, which applies mA to
        // the key and mB to the stored value. commit() writes synchronously on the calling thread.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(MtSoUtil.mA(k), MtSoUtil.mA(val)).commit();// 加密后存储

    }

    public static String readFile2String(String fileName) {
        String result = null;
        try {
            // Reads a file from the crash-log folder as text; a missing file returns null.
            File jsonFile = new File(FileUtil.getSDcardPath() + "/Liker/crashlog/" + fileName);
            FileInputStream inputStream = new FileInputStream(jsonFile);
            result = readJsonFile(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String readJsonFile(InputStream inputStream) {
        String jsonStr = null;
        try {
            //读1024存在字节数组
            byte[] buffer = new byte[1024];
            int len = -1;
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            while ((len = inputStream.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, len);
            }
            jsonStr = arrayOutputStream.toString();
            //数据读写完成，关闭流
            inputStream.close();
            arrayOutputStream.close();
        } catch (FileNotFoundException e) {
            jsonStr = null;
            e.printStackTrace();
        } catch (IOException e) {
            jsonStr = null;
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonStr;
    }

    public static <T> T saveData(Context context, String key, String data, Class<T> tClass) {
        T tData = null;
        try {
            LogUtil.i("saveData data " + data);
            // FileWriter replaces the key's internal file. The same string is then parsed into
            // tClass, so a non-null result requires both the write and the conversion to succeed.
            FileWriter fileWriter = new FileWriter(getInternal(context, key));
            fileWriter.write(data);
            fileWriter.flush();
            fileWriter.close();
            tData = JsonConverter.fromJson(data, tClass);
        } catch (Exception e) {
            LogUtil.i("saveData " + tClass.getSimpleName() + " exception " + e.toString());
        }
        return tData;
    }


    //fileName文件名 包括后缀(.jpeg)
    public static final String APP_FILE_DIR = "/Liker/crashlog/";
    /**
     * getFilePath and getFilePathExternal append this suffix to every key, so those files carry it
     * even when the copied content is not a JPEG.
     */
    public static final String APT_FILE_TAIL = ".jpeg";

}
