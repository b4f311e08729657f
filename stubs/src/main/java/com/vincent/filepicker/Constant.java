// Stand-in for the vincent file picker library's Constant: the intent keys its pickers read and answer with.
package com.vincent.filepicker;

public class Constant {
	public static final String MAX_NUMBER = "MaxNumber";
	public static final String RESULT_PICK_IMAGE = "ResultPickImage";
	public static final String RESULT_PICK_VIDEO = "ResultPickVideo";
	public static final String RESULT_PICK_AUDIO = "ResultPickAudio";
}
