// Stand-in for ExoMedia's ExoMediaPlayer (com.devbrackets.android.exomedia.core.audio), a player
// library no registry serves. The app only names the type; playback is EMVideoView's.
package com.devbrackets.android.exomedia.core.audio;

public class ExoMediaPlayer {
}
