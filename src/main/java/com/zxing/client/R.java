package com.zxing.client;

public final class R {
	
	/**
	 * style定义
	 */
	public static final class style {

		/**
		 * 设备全屏的dialog样式
		 */
		public static final int Dialog_Fullscreen = 2131689651;
		
		private style() {}
		
	}

}
