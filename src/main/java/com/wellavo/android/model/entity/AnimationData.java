package com.wellavo.android.model.entity;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * One animation of a component. A null animationType is a path along points, named by className.
 */
public class AnimationData {
	public String animationType;
	// ms
	public String duration = "0";
	// seconds
	public String delay = "0";
	// passes; 0 repeats for ever
	public String repeat = "1";
	public String flag = "";
	public String param;
	public String className;
	public ArrayList<PointF> points;
}
