/*
 * Records microphone audio into an AAC/MPEG-4 file in the app's private storage and publishes the
 * elapsed seconds, the recorder state and a waveform through LiveData. startRecording sets up the
 * recorder and launches a timer coroutine, which ticks once per second while the recorder field is
 * non-null and calls stopRecording itself when the limit is reached. After a recording,
 * calculateLastRecordedMessageAmplitudes decodes the file with Amplituda and replaces the
 * waveform, and getFile exposes the file. clearLastRecordedVoiceMessage forgets the path and can
 * delete the file in the background. Timer, decoding and deletion all run as coroutines on one
 * dedicated thread.
 */
package app.media.voice

import android.content.Context
import android.media.MediaRecorder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import linc.com.amplituda.Amplituda
import linc.com.amplituda.AmplitudaResult
import linc.com.amplituda.exceptions.AmplitudaException

class VoiceMessageRecorderUtils : VoiceRecorder {

    /**
     * Set back to 0 each time the timer starts, then raised by one per tick from the timer
     * coroutine.
     */
    private val elapsedSeconds: MutableLiveData<Int> = MutableLiveData(0)
    private val elapsedLiveData: LiveData<Int> = elapsedSeconds
    override fun getRecordingTime(): LiveData<Int> = elapsedLiveData

    private val stateSource: MutableLiveData<VoiceRecorder.RecorderState> =
        MutableLiveData(VoiceRecorder.RecorderState.STOPPED)
    private val stateLiveData: LiveData<VoiceRecorder.RecorderState> = stateSource
    override fun getPlaybackState(): LiveData<VoiceRecorder.RecorderState> = stateLiveData

    /**
     * Flat placeholder waveform of 100 ones, shown until a recording starts or decoded amplitudes
     * arrive.
     */
    private val amplitudesSource: MutableLiveData<Array<Int>> = MutableLiveData<Array<Int>>(Array(100) { 1 })
    private val amplitudesLiveData: LiveData<Array<Int>> = amplitudesSource
    override fun getWaveform(): LiveData<Array<Int>> = amplitudesLiveData

    private var recordingPath: String? = null
    /**
     * Every coroutine in this class is launched on this single background thread, so none of that
     * work touches the main thread.
     */
    private val scope = CoroutineScope(newSingleThreadContext("VoiceMessageRecorderUtils"))

    private var recorder: MediaRecorder? = null

    override fun startRecording(context: Context, fileName: String) {
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setAudioChannels(1)
            setAudioSamplingRate(44100)
            setAudioEncodingBitRate(96000)
            recordingPath = resolveFilePath(context, fileName)
            setOutputFile(recordingPath)
            // If prepare or start throws, the recorder is released and the exception is rethrown
            // before the field is assigned, so isRecording is unchanged; recordingPath has already
            // been set to the new path.
            try {
                prepare()
                start()
            } catch (e: Exception) {
                release()
                throw e
            }
        }

        // The new waveform is 100 ones with the last entry set to 10.
        amplitudesSource.postValue(Array<Int>(100) { 1 }.also { it[it.size - 1] = 10 })
        // The timer loop checks the recorder field, which is already assigned at this point, so it
        // starts running at once.
        startRecordingTimer(context)
        stateSource.postValue(VoiceRecorder.RecorderState.RECORDING)
    }

    override fun stopRecording() {
        try {
            // Release sits in a finally block, so it runs even if stop throws. The outer finally
            // always clears the field and posts STOPPED, and the null field ends the timer loop at
            // its next check.
            recorder?.apply {
                try {
                    stop()
                } finally {
                    release()
                }
            }
        } finally {
            recorder = null
            stateSource.postValue(VoiceRecorder.RecorderState.STOPPED)
        }
    }

    override fun clearLastRecordedVoiceMessage(deleteFile: Boolean) {
        if (deleteFile) {
          // The path is copied before the field is cleared, so the background deletion still sees
          // the old value.
          val path = recordingPath
          recordingPath = null
          scope.launch {
              // remove recorded file
              if (!path.isNullOrEmpty()) {
                  File(path).delete()
              }
          }
        } else {
            recordingPath = null
        }
    }

    override fun calculateLastRecordedMessageAmplitudes(context: Context) {
        scope.launch {
            val amplituda = Amplituda(context)
            // recordingPath is read when the coroutine runs, not when it is launched, so a clear
            // that lands first skips decoding.
            if (!recordingPath.isNullOrEmpty()) {
                amplituda.processAudio(recordingPath).get(
                    ::onAmplitudesReady,
                    ::logAmplitudeError
                )
            }
        }
    }

    private fun onAmplitudesReady(result: AmplitudaResult<String>) {
        // The waveform is replaced only when there are at least two amplitudes, and the last one
        // is forced to 1.
        if (result.amplitudesAsList().size > 1) {
            val amplitudes = result.amplitudesAsList().also { it[it.size - 1] = 1 }
            amplitudesSource.postValue(amplitudes.toTypedArray())
        }
    }

    private fun logAmplitudeError(error: AmplitudaException) {
        error.printStackTrace()
    }

    override fun getFile(): File? {
        return recordingPath?.let { File(it) }
    }

    override fun isRecording(): Boolean {
        return recorder != null
    }

    private fun resolveFilePath(context: Context, fileName: String): String {
        // For example, fileName "msg1" gives "<voice-messages dir>/msg1.m4a".
        val file = File( "${context.getDir("voice-messages", Context.MODE_PRIVATE).absolutePath}/$fileName.$ALLOWED_EXTENSION")
        return file.absolutePath
    }

    private fun startRecordingTimer(context: Context) {
        scope.launch {
            var seconds = 0
            elapsedSeconds.postValue(seconds)

            // With a limit of 119, the 119th one-second tick posts 119 and calls stopRecording.
            // That nulls the recorder, so the loop exits; the check above catches any case where
            // the count is already at the limit.
            while (recorder != null) {
                if (seconds == MAX_ELAPSED_SECONDS) {
                    break
                }

                delay(1000L)
                seconds++
                elapsedSeconds.postValue(seconds)

                // recording is stopped automatically once the time limit is reached
                if (seconds == MAX_ELAPSED_SECONDS) {
                    stopRecording()
                }
            }
        }
    }

    companion object {
        private const val MAX_ELAPSED_SECONDS = 119
        private const val ALLOWED_EXTENSION = "m4a"
    }
}
