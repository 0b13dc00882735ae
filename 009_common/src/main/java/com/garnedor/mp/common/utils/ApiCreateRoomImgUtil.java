/*
 * Builds group avatars with Java 2D. getAvatarText cuts a name to its last two characters, and
 * createTextAvatar paints that text centered on a colored square. getCombinationOfhead then tiles
 * up to nine such images into one 132-pixel square.
 */
package com.garnedor.mp.common.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * 群头像生成：文字头像与九宫格拼接
 */
public final class ApiCreateRoomImgUtil {

    /** 拼接后头像边长 */
    private static final int SIZE = 132;

    private static final int GAP = 4;

    private static final Color[] COLORS = {
        new Color(0x4A90E2), new Color(0x50B37D), new Color(0xF5A623), new Color(0xE86452), new Color(0x8E6CD8)
    };

    private ApiCreateRoomImgUtil() {
    }

    /**
     * 头像文字：取姓名后两个字
     */
    public static String getAvatarText(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "";
        }
        String text = name.trim();
        // Names of two characters or fewer are kept whole; a longer trimmed name such as ABCDE
        // gives DE.
        return text.length() <= 2 ? text : text.substring(text.length() - 2);
    }

    /**
     * 纯色底、白色居中文字的头像
     */
    public static BufferedImage createTextAvatar(String text, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The text's hash picks one of the five colors, so the same text gets the same background
        // each time.
        g.setColor(COLORS[Math.abs(text.hashCode()) % COLORS.length]);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        // The font size is two fifths of the height, at least 1; a height of 100 gives 40.
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(1, height * 2 / 5)));
        FontMetrics metrics = g.getFontMetrics();
        g.drawString(text, (width - metrics.stringWidth(text)) / 2,
                (height - metrics.getHeight()) / 2 + metrics.getAscent());
        g.dispose();
        return image;
    }

    /**
     * 按顺序拼成一张头像：1 张铺满，2-4 张两列，5 张以上三列（最多 9 张）
     */
    public static BufferedImage getCombinationOfhead(List<BufferedImage> images) {
        BufferedImage result = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.setColor(new Color(0xDDDDDD));
        g.fillRect(0, 0, SIZE, SIZE);
        int count = Math.min(images.size(), 9);
        int columns = count <= 1 ? 1 : (count <= 4 ? 2 : 3);
        int rows = (count + columns - 1) / columns;
        // Example with five images: columns is 3 and rows is 2, cell is (132 - 16) / 3 = 38 and
        // top is (132 - 76 - 4) / 2 = 26. An empty list gives rows 0 and a plain grey square.
        int cell = (SIZE - GAP * (columns + 1)) / columns;
        int top = (SIZE - rows * cell - (rows - 1) * GAP) / 2;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            // The last row may hold fewer images and is centered on its own; for five images, its
            // two cells start at left (132 - 76 - 4) / 2 = 26.
            int inRow = row == rows - 1 ? count - row * columns : columns;
            int left = (SIZE - inRow * cell - (inRow - 1) * GAP) / 2;
            g.drawImage(images.get(i), left + (i % columns) * (cell + GAP), top + row * (cell + GAP), cell, cell, null);
        }
        g.dispose();
        return result;
    }
}
