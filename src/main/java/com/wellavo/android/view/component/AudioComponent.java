package com.wellavo.android.view.component;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.resource.image.ImageLoader;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.listener.ActionCallback;

import java.io.FileInputStream;

/**
 * Plays the sound file of its model (sourcePath) through a MediaPlayer, looping when the model
 * loops. It shows nothing; the end of a sound that does not loop is told to the callback.
 */
public class AudioComponent extends View implements Component {
	private ComponentData model;
	private MediaPlayer player;
	private ActionCallback callback;

	public AudioComponent(Context context, ComponentData model) {
		super(context);
		setModel(model);
	}

	@Override
	public ComponentData getModel() {
		return model;
	}

	@Override
	public void setModel(ComponentData model) {
		this.model = model;
	}

	@Override
	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	/**
	 * Prepares the player over the sound: a file on storage when AppConfig.readFromFiles, else an
	 * asset.
	 */
	@Override
	public void load() {
		try {
			player = new MediaPlayer();
			if (AppConfig.readFromFiles) {
				FileInputStream in = (FileInputStream) ImageLoader.getInstance().openStream(model.sourcePath);
				player.setDataSource(in.getFD());
				in.close();
			} else {
				AssetFileDescriptor fd = getContext().getAssets().openFd(model.sourcePath.trim());
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
			}
			player.setLooping(model.isLoop());
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The book's background music has no callback.
					if (callback != null)
						callback.onAction();
				}
			});
			player.prepare();
		} catch (Exception e) {
			Logger.log("AudioComponent", "load", e.toString());
		}
	}

	@Override
	public void play() {
		try {
			player.start();
		} catch (Exception e) {
			Logger.log("AudioComponent", "play", e.toString());
		}
	}

	@Override
	public void pause() {
		try {
			if (player.isPlaying())
				player.pause();
		} catch (Exception e) {
			Logger.log("AudioComponent", "pause", e.toString());
		}
	}

	@Override
	public void resume() {
		play();
	}

	// Stops and rewinds, so that a later play() starts the sound again.
	@Override
	public void stop() {
		try {
			pause();
			player.seekTo(0);
		} catch (Exception e) {
			Logger.log("AudioComponent", "stop", e.toString());
		}
	}

	@Override
	public void recycle() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
