/*
 * Renders SVG icon markup to PNG files in a temp subdirectory, and can tint the icon by adding a
 * fill to the root tag. The file name is the MD5 of the final SVG text, so a repeat call with the
 * same icon and color returns the existing path without rendering again. Each render writes to a
 * uniquely named temp file, which is renamed into place on success and deleted on failure.
 */
package com.garnedor.mp.organization.util;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;

import java.io.File;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.UUID;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 应用svg图标转png：按图标颜色填充，生成的png文件放在临时目录，同一图标与颜色只生成一次
 * </p>
 */
@Component
public class SvgUtil {

    private final File pngDir = new File(System.getProperty("java.io.tmpdir"), "mp-svg-icon");

    /**
     * @param icon  svg图标内容
     * @param color 图标颜色（如 #1890ff），为空时保留svg自身颜色
     * @return png文件路径；图标不是svg内容或转换失败时为null
     */
    public String svg2Png(String icon, String color) {
        if (StrUtil.isEmpty(icon) || !icon.contains("<svg")) {
            return null;
        }
        // Only the first "<svg" gets the attribute: color "#1890ff" turns "<svg viewBox=…" into
        // "<svg fill="#1890ff" viewBox=…".
        String svg = StrUtil.isEmpty(color) ? icon : icon.replaceFirst("<svg", "<svg fill=\"" + color + "\"");
        File png = new File(pngDir, SecureUtil.md5(svg) + ".png");
        if (png.exists()) {
            return png.getAbsolutePath();
        }
        FileUtil.mkdir(pngDir);
        File tmp = new File(pngDir, png.getName() + "." + UUID.randomUUID() + ".tmp");
        try (OutputStream out = FileUtil.getOutputStream(tmp)) {
            new PNGTranscoder().transcode(new TranscoderInput(new StringReader(svg)), new TranscoderOutput(out));
        } catch (TranscoderException | java.io.IOException e) {
            FileUtil.del(tmp);
            return null;
        }
        FileUtil.rename(tmp, png.getName(), true);
        return png.getAbsolutePath();
    }
}
