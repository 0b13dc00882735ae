/*
 * Reads a classpath CSV of key,value lines into a HashMap from the first column to the second. On
 * failure it prints the error and returns whatever was read so far.
 */
package com.garnedor.mp.common.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class CsvUtil {

    public HashMap<String,String> csvReader(String csvFile) {
        String line = "";
        // 使用逗号作为分隔符
        String cvsSplitBy = ",";
        HashMap<String, String> map = new HashMap<>();
        // Resolved against Uuid2LongUtil's class; a leading slash means the classpath root, and a
        // missing resource leads to an empty map.
        InputStream inputStream = Uuid2LongUtil.class.getResourceAsStream(csvFile);
        try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
            while ((line = br.readLine()) != null) {
                String[] data = line.split(cvsSplitBy);
                // A line without a comma throws and ends the read. Extra columns are ignored, and
                // a repeated key keeps its last value.
                map.put(data[0],data[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
