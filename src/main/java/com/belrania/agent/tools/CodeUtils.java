/*
 * Makes a four-character picture code. createBitmap picks random characters, draws them in random
 * dark colours with crossing lines on a white bitmap, and remembers the text; getCode returns the
 * text of the latest image. The shared instance holds only one code, so each new image replaces
 * the code shown by the previous one.
 */
package com.belrania.agent.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：createBitmap 生成新的验证码并画成图片，getCode 返回当前验证码
 */
public class CodeUtils {
    /**
     * Letters and digits that are hard to confuse (no 0/o, 1/l/i).
     */
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 48;
    private static final int LINES = 3;

    private static CodeUtils instance;
    private final Random random = new Random();
    private String code = "";

    public static CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        // Splits the width into LENGTH+1 slots of 200/5 = 40 px, leaving spare room on the right.
        int step = WIDTH / (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            // x is the slot centre plus up to a third of a slot of jitter, so character 2 lands at
            // 20+80+0..12 = 100..112 px; the baseline y ranges from 53 to 72 px.
            canvas.drawText(String.valueOf(code.charAt(i)), step / 2 + i * step + random.nextInt(step / 3), HEIGHT * 2 / 3 + random.nextInt(HEIGHT / 4), paint);
        }
        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINES; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Keeping each channel below 160 makes the colours dark enough to read on white.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
