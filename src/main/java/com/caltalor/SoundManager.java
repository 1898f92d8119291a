package com.caltalor;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Plays sounds and the two looping music tracks. Nothing plays while the sound preference is off.
 */
class SoundManager implements Disposable {
	
	private UserPreferences preferences;
	
    /**
     * Zaladowane dzwieki wedlug nazwy pliku.
     */
     public ObjectMap<String, SoundGame> sounds;

     /**
      *  Muzyka w grze i w menu.
      */
     public MusicGame main;
     public MusicGame menu;
     
     
     /**
      * Konstruktor tworzacy dzwieki i piosenki domyslne.
      */
     public SoundManager(UserPreferences preferences){
     	this.preferences = preferences;
    	 
         sounds = new ObjectMap<String, SoundGame>();
         
         this.main = new MusicGame(AssetsManager.getManager().get("music/game_music.mp3", Music.class));
         this.main.setLooping(true);

         this.menu = new MusicGame(AssetsManager.getManager().get("music/menu_music.mp3", Music.class));
         this.menu.setLooping(true);
     }

      /**
 	 * Odtwarza dzwiek, przy pierwszym uzyciu dodaje go do listy.
 	 * @param name
 	 */
     public void play(String name){
         if (preferences.getSound()) {
         	//sprawdza czy dzwiek o takiej nazwie jest juz zaladowany
             if (sounds.containsKey(name)) {
                 sounds.get(name).play();
             } else {
             	
             	//zaladuj dzwiek i dodaj do obiektu sounds
             	SoundGame sound = new SoundGame(AssetsManager.getManager().get("music/"+name, Sound.class));
                 sounds.put(name, sound);
                 sound.play();
             }
         }
     }

     /**
      * Odtwarza podana muzyke.
      * @param music
      */
     public void play(MusicGame music){
         if (preferences.getSound()) {
        	 music.play();
         }
     }

     /**
      * Pauzuje dźwięki.
      */
     public void pauseAll(){
      for (ObjectMap.Entry<String, SoundGame> sound: sounds){
            sound.value.stop();  
         }
         main.pause();
         menu.pause();
     }

     /**
      * Unpauzuje muzyke menu.
      */
     public void unpauseAll(){
         if (preferences.getSound()) {
        	 menu.unpause();
         }
     }
     

  	@Override
  	public void dispose() {
  		for (ObjectMap.Entry<String, SoundGame> sound: sounds){
  			sound.value.dispose();
  		}
  		main.dispose();
  		menu.dispose();
  	}

}
