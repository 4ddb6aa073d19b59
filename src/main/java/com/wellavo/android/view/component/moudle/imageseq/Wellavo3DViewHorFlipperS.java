package com.wellavo.android.view.component.moudle.imageseq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.wellavo.android.animation.AnimationPlayer;
import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.model.entity.component.PageListSource;
import com.wellavo.android.book.BookController;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.resource.image.BitmapRecycler;
import com.wellavo.android.resource.image.ImageLoader;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.listener.LifecycleCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * SurfaceView that shows one page image at a time. Its own thread redraws about every 100 ms, and
 * horizontal scrolls change the page.
 */
public class Wellavo3DViewHorFlipperS extends SurfaceView implements
		SurfaceHolder.Callback, Runnable, Component, GestureDetector.OnGestureListener {
	public static String label = "自定义SurfaceView";

	//控制while循环
	private volatile boolean running;
	private Thread drawThread;

	//声明一个SurfaceHolder对象
	private SurfaceHolder surfaceHolder;

	//声明一个Paint对象
	private Paint paint;
	//声明一个Canvas对象
	private Canvas canvas;
	private ArrayList pages = null;
	private GestureDetector gestureDetector = null;

	private int index = 0;
	// Set once a drag has turned its page, until the next press.
	private boolean scrolled;
	/**
	 * Shared by every decode. After one OutOfMemoryError, inSampleSize stays 2 for all later
	 * decodes.
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	Bitmap currentBitmap = null, sourceBitmap = null;

	ComponentData model;

	public ComponentData getModel() {
		return model;
	}

	public void setComponentAlpha(float progress) {
	}

	public void setModel(ComponentData dataModel) {
		this.model = dataModel;

	}

	public void setLifecycleCallback(LifecycleCallback opeationCallback) {

	}

	public void loadStream(InputStream stream) {

	}

	public void setData(Object data) {

	}

	public void load() {

	}

	public void play() {

	}

	public void stop() {

	}

	public void playAnimation() {
		new AnimationPlayer().playAnimation(model.animations, this, getModel().x, getModel().y);
	}

	public void stopAnimation() {

	}

	public void hide() {
		this.setVisibility(View.GONE);
		BookController.getInstance().runBehaviorsFor(this.model,
				"BEHAVIOR_ON_HIDE");
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
		BookController.getInstance().runBehaviorsFor(this.model,
				"BEHAVIOR_ON_SHOW");
	}

	@Override
	public Object getData() {
		return null;
	}

	/**
	 * 将输入流的项目指向图片 ，生成Bitmap对象
	 * Closes the stream; one that decodes to no image leaves no bitmap to draw. Holds the lock the
	 * drawing thread draws under.
	 */
	public synchronized void setBitmapFromStream(InputStream in) {
		// Marked at its start, so that the retry reads the image again from there.
		in = new BufferedInputStream(in);
		in.mark(Integer.MAX_VALUE);
		try {

			BitmapRecycler.recycle(sourceBitmap);
			sourceBitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			decodeOptions.inSampleSize = 2;
			try {
				in.reset();
				sourceBitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		int width = this.getLayoutParams().width;
		int height = this.getLayoutParams().height;
		BitmapRecycler.recycle(currentBitmap);
		currentBitmap = sourceBitmap == null || sourceBitmap.isRecycled() ? null
				: Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
		// An image already at the view's size comes back as itself, and is kept.
		if (currentBitmap != sourceBitmap)
			BitmapRecycler.recycle(sourceBitmap);
	}

	/**
	 * AppConfig.readFromFiles picks file or asset. An OutOfMemoryError is logged, not rethrown.
	 */
	private void loadBitmap(String path) {
		try {
			if (AppConfig.readFromFiles)
				setBitmapFromStream(ImageLoader.getInstance().openStream(path));
			else
				setBitmapFromStream(ImageLoader.getInstance().openStream(this.getContext(), path));
		} catch (OutOfMemoryError e) {
			Logger.log("imagecomponents", "load", e.toString());
		}
	}

	public Wellavo3DViewHorFlipperS(Context context, ComponentData model) {
		super(context);
		this.model = model;
		//设置可获得焦点
		setKeepScreenOn(true);
		setFocusable(true);
		//获得SurfaceHolder的对象
		surfaceHolder = getHolder();
		//添加回调函数
		surfaceHolder.addCallback(this);
		//创建画笔
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(20);
		// The model must be a PageListSource; pages is read once here.
		pages = ((PageListSource) this.model).getImagePaths();
		setBackgroundColor(Color.TRANSPARENT);
		gestureDetector = new GestureDetector(context, this);
		// Translucent format with a transparent background lets content behind the view show
		// through.
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		decodeOptions.inDither = false;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		// 32 KB scratch buffer reused by every decode.
		decodeOptions.inTempStorage = new byte[32768];
	}

	//生成自定义SurfaceView带有两个参数的的构造函数，否则会报错
	public Wellavo3DViewHorFlipperS(Context context, AttributeSet attributeSet) {
		// This constructor sets no model, pages or gesture detector.
		super(context, attributeSet);
		//设置可获得焦点
		setKeepScreenOn(true);
		setFocusable(true);
		//获得SurfaceHolder的对象
		surfaceHolder = getHolder();
		//添加回调函数
		surfaceHolder.addCallback(this);
		//创建画笔
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(20);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//线程开始
		running = true;
		// The drawing thread starts before the first bitmap loads; frames draw nothing until
		// currentBitmap is set.
		drawThread = new Thread(this);
		drawThread.start();
		// pages must hold at least one entry. A new surface shows the page the view is at.
		loadBitmap((String) pages.get(index));
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		//线程停止
		running = false;
		// The drawing thread must be done with the surface and the bitmap before they go.
		try {
			drawThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		BitmapRecycler.recycle(currentBitmap);
		BitmapRecycler.recycle(sourceBitmap);
		currentBitmap = null;
	}

	@Override
	public void run() {
		//使用循环来实现一遍一遍的画图
		while (running) {
			//在屏幕上画图
			drawFrame();
			//定时进行图形处理
			step();
			//使线程延迟，否则画面效果不能表现出来
			try {
				// About 10 frames per second.
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通过SurfaceView的lockCanvas（）函数锁定画布绘制当前图片，
	 * 再利用unlockCanvasAndPost（）函数解锁并显示到屏幕上
	 */
	private void drawFrame() {
		//锁定屏幕
		canvas = surfaceHolder.lockCanvas();
		//绘图
		synchronized (this) {
			if (currentBitmap != null && canvas != null)
				canvas.drawBitmap(currentBitmap, 0, 0, new Paint());
		}

		//解锁屏幕: lockCanvas gives null when the surface is not valid
		if (canvas != null)
			surfaceHolder.unlockCanvasAndPost(canvas);
	}

	private void step() {

	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Returning true here is needed for GestureDetector to report the later scroll events.
		scrolled = false;
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// e1 is the down event, so direction is measured from where the touch started. A drag
		// moves one page, at its first scroll callback: five callbacks of a left drag from index 0
		// on ten pages end at index 1.
		if (scrolled)
			return true;
		scrolled = true;
		if (e2.getX() < e1.getX()) {
			if (index < pages.size() - 1) {
				index += 1;
				loadBitmap((String) pages.get(index));
			} else {
				// On the last page a leftward scroll stops here.
				return true;
			}

		}

		if (e2.getX() > e1.getX() && index != 0) {
			index -= 1;
			loadBitmap((String) pages.get(index));

		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the detector before the switch.
		gestureDetector.onTouchEvent(event);  /*关键点 一定要把Event交给手势检测类处理*/
		//根据动作来执行代码
		switch (event.getAction()) {
			//用户按下动作	
			case MotionEvent.ACTION_DOWN:
				break;
			//用户抬起动作
			case MotionEvent.ACTION_UP:
				break;
		}
		return true;

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}
}
