/*
 * Stores raw strings as files in the app's cache directory. Each file is named by a list key plus,
 * for most lists, an integer key. The single instance is created eagerly and has no per-call
 * state, so every caller shares the same files. A save replaces the whole file. A load returns the
 * text with "\n" after each line, or an empty string when the file is missing or cannot be read,
 * so callers cannot tell a missing entry from an empty one.
 */
package ir.albelor.cache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CacheManager {
    /**
     * Created when the class loads; the private constructor keeps getInstance the only way in.
     */
    private static CacheManager instance = new CacheManager();

    private final String cacheName = "CacheManager";

    private final String articleListKey = "ArticleList";
    private final String hottestListKey = "HottestList";
    private final String doctorListKey = "DoctorList";
    private final String questionListKey = "QuestionList";
    private final String hottestQuestionListKey = "HottestQuestionList";
    private final String adsListKey = "AdsList";

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * The integer is appended to the list key. For example, key 3 reads the file "ArticleList3".
     */
    public String loadArticleList(Context context, int key) {
        return readCacheFile(context, articleListKey + String.valueOf(key));
    }

    public String loadHottestList(Context context, int key) {
        return readCacheFile(context, hottestListKey + String.valueOf(key));
    }

    public String loadDoctorList(Context context, int key) {
        return readCacheFile(context, doctorListKey + String.valueOf(key));
    }

    public String loadQuestionList(Context context, int key) {
        return readCacheFile(context, questionListKey + String.valueOf(key));
    }

    public String loadHottestQuestionList(Context context, int key) {
        return readCacheFile(context, hottestQuestionListKey + String.valueOf(key));
    }

    /**
     * Ads use a single file with no integer key.
     */
    public String loadAdsList(Context context) {
        return readCacheFile(context, adsListKey);
    }

    /**
     * Each save must use the same integer key as its matching load, for example 3 for both
     * saveArticleList and loadArticleList.
     */
    public void saveArticleList(Context context, int key, String value) {
        writeCacheFile(context, value, articleListKey + String.valueOf(key));
    }

    public void saveHottestList(Context context, int key, String value) {
        writeCacheFile(context, value, hottestListKey + String.valueOf(key));
    }

    public void saveDoctorList(Context context, int key, String value) {
        writeCacheFile(context, value, doctorListKey + String.valueOf(key));
    }

    public void saveQuestionList(Context context, int key, String value) {
        writeCacheFile(context, value, questionListKey + String.valueOf(key));
    }

    public void saveHottestQuestionList(Context context, int key, String value) {
        writeCacheFile(context, value, hottestQuestionListKey + String.valueOf(key));
    }

    public void saveAdsList(Context context, String value) {
        writeCacheFile(context, value, adsListKey);
    }

    /**
     * Any existing file is deleted before writing. If the write then fails, the entry may be
     * missing and later reads return "".
     */
    private void writeCacheFile(Context context, String content, String file) {
        File cacheDir = context.getCacheDir();
        File cacheFile = new File(cacheDir.getPath() + "/" + file);

        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        try (FileWriter fileWriter = new FileWriter(cacheFile)) {
            fileWriter.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads line by line and appends "\n" to every line, including the last. So a saved "a" reads
     * back as "a\n", and "\r\n" line endings become "\n". A missing file gives "". An IOException
     * partway through returns the lines read so far.
     */
    private String readCacheFile(Context context, String file) {
        StringBuilder builder = new StringBuilder();
        File cacheDir = context.getCacheDir();
        File cacheFile = new File(cacheDir.getPath() + "/" + file);

        try (BufferedReader reader = new BufferedReader(new FileReader(cacheFile)))
        {
            String line;
            while( ( line = reader.readLine() ) != null ) {
                builder.append(line + "\n");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

}
