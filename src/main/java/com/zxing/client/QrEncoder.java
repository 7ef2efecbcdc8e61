/*
 * Turns text into a black-on-white QR bitmap with ZXing's QRCodeWriter, and can paste a
 * square-cropped logo on a white pad at its center. encodeQrCodeWithLogo chains the two steps: it
 * encodes, draws the overlay into a new bitmap, then recycles the plain code bitmap. Both public
 * methods return null on a WriterException instead of throwing.
 */
package com.zxing.client;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码编码器
 *
 */
public final class QrEncoder {

	/**
	 * 根据字符串生成二维码（注意：请确保string的长度适当）
	 * 
	 * @param string 生成二维码的字符串
	 * @param width 生成二维码的宽度
	 * @param height 生成二维码的高度
	 * @return 返回生成的二维码，生成失败则返回null
	 */
	public static Bitmap encodeQrCode(String string, int width, int height) {
		try {
			if (string == null || "".equals(string)) {
				return null;
			}

			// 生成二维矩阵
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The hint makes the writer encode non-ASCII text as UTF-8 bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(string, BarcodeFormat.QR_CODE, width, height, hints);
			// 矩阵的实际尺寸可能与请求的尺寸不同
			int matrixWidth = bitMatrix.getWidth();
			int matrixHeight = bitMatrix.getHeight();
			// Pixels are stored row by row at index y * matrixWidth + x; for a 640-wide matrix,
			// pixel (3, 2) sits at 1283.
			int[] pixels = new int[matrixWidth * matrixHeight];
			
			for (int y = 0; y < matrixHeight; y++) {
				for (int x = 0; x < matrixWidth; x++) {
					// Every pixel is fully opaque, so the image has no transparency.
					if (bitMatrix.get(x, y))
						pixels[y * matrixWidth + x] = 0xff000000;
					else
						pixels[y * matrixWidth + x] = 0xffffffff;
				}
			}

			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
			return bitmap;
			
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 生成带镶嵌图片的二维码
	 * 
	 * @param string 生成二维码的字符串
	 * @param width 生成二维码的宽度
	 * @param height 生成二维码的高度
	 * @param logoBitmap 要镶嵌的Logo图片
	 * @return 返回生成的二维码，生成失败则返回null
	 */
	public static Bitmap encodeQrCodeWithLogo(String string, int width, int height, Bitmap logoBitmap) {
		try {
			Bitmap qrBitmap = encodeQrCode(string, width, height);
			Bitmap bmp = overlayCenter(qrBitmap, logoBitmap);
			// The caller's logoBitmap is recycled inside overlayCenter, so the caller must not use
			// it after this call.
			if (qrBitmap != null)
				qrBitmap.recycle();
			
			return bmp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 叠加图片（图片会自动裁剪为正方形，所以需要尽量的长宽相同）
	 */
	private static Bitmap overlayCenter(Bitmap bitmap, Bitmap logo) {
		if (bitmap == null) {
			return null;
		}
		if (logo == null) {
			return bitmap;
		}
		
		// try to fit logo to the center of the bitmap
		// 裁剪logo为正方形（logo已经回收）
		int min = Math.min(logo.getWidth(), logo.getHeight());
		int x = 0;
		int y = 0;
		if (logo.getWidth() < logo.getHeight()) {
			y = (logo.getHeight() - logo.getWidth()) / 2;
		} else if (logo.getWidth() > logo.getHeight()) {
			x = (logo.getWidth() - logo.getHeight()) / 2;
		}
		Bitmap square = Bitmap.createBitmap(logo, x, y, min, min);
		if (logo != null)
			logo.recycle();
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int logoW = square.getWidth();
		int logoH = square.getHeight();
		
		if (w == 0 || h == 0) {
			return null;
		}
		if (logoW == 0 || logoH == 0) {
			return bitmap;
		}
		
		// 用于叠加的位图
		Bitmap newbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(newbmp);
			canvas.drawBitmap(bitmap, 0, 0, null);
			
			// 设置背景
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			// The logo block is a sixth of the width and is also used as its height, so it stays
			// square, and the white pad adds 4 pixels on each side. For w = h = 640 this gives
			// blockWidth 106 and left = top = 267; the pad spans 263 to 377 and the logo 267 to
			// 373.
			int blockWidth = w / 6;
			int left = (w - blockWidth) / 2;
			int top = (h - blockWidth) / 2;
			Rect rect = new Rect(left - 4, top - 4, left + blockWidth + 4, top + blockWidth + 4);
			canvas.drawRect(rect, paint);
			
			// logo
			Rect src = new Rect(0, 0, logoW, logoH); 
			rect = new Rect(left, top, left + blockWidth, top + blockWidth);
			// The whole square logo is scaled into the block.
			canvas.drawBitmap(square, src, rect, null);
			canvas.save();
			canvas.restore();
		} catch (Exception e) {
			e.getStackTrace();
			// Any drawing failure yields null instead of a partly drawn image.
			newbmp = null;
		}
		return newbmp;
	}
}
