package com.solvetro.supernatural_evil_receptacle_full.managers;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * SINGLETON >>>
 */
public class AudioManager {

    /**
     * Background music keeps looping until replaced or stopped; sound effects are fire-and-forget.
     */
    private Music backgroundMusic;

    private static AudioManager instance;

    /**
     * Both volumes are read once when the singleton is first built; later writes to preferences by
     * other code are not picked up, so changes must go through the setters.
     */
    private Float soundVolume = PreferencesManager.getInstance().getFloat("soundVolume");
    private Float musicVolume = PreferencesManager.getInstance().getFloat("musicVolume");

    private String currentBackgroundMusicName = "";

    /**
     * The empty constructor
     */
    private AudioManager() {
    }

    /**
     * Sets the only one reference to the AudioManager class
     *
     * @return the only one instance of the class: AudioManager
     */
    public static AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    /**
     * To play the looping music in the background (if the same music is already playing - does nothing,
     * otherwise stops the current background music first)
     *
     * @param name The name of the sound file
     */
    public void playBackground(String name) {
        // Asking again for the track that is already playing does nothing, so the music does not
        // restart from the beginning on every scene change.
        if ((backgroundMusic != null)
                && (backgroundMusic.isPlaying())) {
            if (currentBackgroundMusicName.equals(name)) {
                return;
            }
            backgroundMusic.stop();
        }
        currentBackgroundMusicName = name;
        // The asset must already be loaded in the asset manager, or the get call fails.
        backgroundMusic = ResourcesManager.getInstance().get(name);
        backgroundMusic.setLooping(true);
        backgroundMusic.setVolume(musicVolume);
        backgroundMusic.play();
    }

    public void stopBackground() {
        if (backgroundMusic != null)
            backgroundMusic.stop();
    }

    /**
     * To play the sound effect at the current sound volume
     *
     * @param sound The name of the sound file
     */
    public void play(String sound) {
            Sound soundEffect = ResourcesManager.getInstance().get(sound);
            soundEffect.play(soundVolume);
    }

    public void playMusic(Music music) {
        if (!music.isPlaying()) {
            // This uses the sound-effect volume, not the music volume, for the passed music.
            music.setVolume(soundVolume);
            music.play();
        }
    }

    /**
     * Sets and stores the volume of the sound effects
     *
     * @param soundVolume The new sound volume
     */
    public void setSoundVolume(Float soundVolume) {
        this.soundVolume = soundVolume;
        // Flushes immediately so the setting survives the app being killed.
        PreferencesManager.getInstance().putFloat("soundVolume", soundVolume);
        PreferencesManager.getInstance().flush();
    }

    /**
     * Sets and stores the volume of the background music
     *
     * @param musicVolume The new music volume
     */
    public void setMusicVolume(Float musicVolume) {
        this.musicVolume = musicVolume;
        if (backgroundMusic != null) {
            backgroundMusic.setVolume(musicVolume);
        }
        PreferencesManager.getInstance().putFloat("musicVolume", musicVolume);
        PreferencesManager.getInstance().flush();
    }

    public Float getSoundVolume(){
        return soundVolume;
    }

    public Float getMusicVolume(){
        return musicVolume;
    }

}
