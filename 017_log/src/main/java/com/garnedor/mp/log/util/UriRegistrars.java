package com.garnedor.mp.log.util;

import cn.hutool.poi.excel.ExcelReader;
import cn.hutool.poi.excel.ExcelUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;

public class UriRegistrars {

    /**
     * 判断uri是否登记在uri.xlsx的第二列中
     *
     * @param uri 待检查的uri
     */
    public static boolean uriRegister(String uri) {
        ExcelReader reader = null;
        try {
            // The workbook is opened fresh on every call, so edits to the file take effect at
            // once.
            reader = ExcelUtil.getReader("uri.xlsx");
            List<List<Object>> uriReader = reader.read();
            List<String> uriList = new ArrayList<>();
            // The row count comes from the sheet itself. Each row then contributes its second cell (index 1)
            // as text.
            for (int r = 0; r <= reader.getSheet().getLastRowNum(); r++) {
                Row row = reader.getSheet().getRow(r);
                if (row != null && row.getCell(1) != null) {
                    uriList.add(row.getCell(1).toString());
                }
            }
            // Exact, case-sensitive match on the whole URI string.
            return uriList.contains(uri);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
}
