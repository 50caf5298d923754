/*
 * Reads the bundled asset channel_config.json as UTF-8, line by line. It either returns the raw
 * text or parses it into a JSONObject. Both methods return null instead of throwing when the asset
 * cannot be opened or read. getJsonConfig also returns null when the JSON cannot be parsed, so
 * callers must check for null.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsUtils {

    private static final String TAG = "AssetsUtils";
    private static final String fileName = "channel_config.json";

    public static String getJsonString(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream = context.getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(
                     new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops the line terminators and nothing is added back, so lines are
                // joined with no separator. This is harmless for JSON, whose tokens do not depend
                // on line breaks.
                stringBuilder.append(line);
            }
            return stringBuilder.toString(); // 直接返回JSON字符串
        } catch (IOException e) {
            Log.e(TAG, "读取失败", e);
            return null;
        }
    }

    public static JSONObject getJsonConfig(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream = context.getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(
                     new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            // 清理非 JSON 无效字符
            String jsonString = stringBuilder.toString().replace("\uFEFF", "").replace("\t", " ").replace("\n", " ").trim();
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            Log.e(TAG, "JSON 格式错误: " + e.getMessage());
            return null;
        } catch (IOException e) {
            return null;
        }
    }

}
