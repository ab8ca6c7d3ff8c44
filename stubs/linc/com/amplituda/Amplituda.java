/*
 * Stand-in for the Amplituda library (linc.com.amplituda), which no Maven registry serves. The real
 * library decodes the audio; this one reads the file's bytes in 100 equal slices and gives each
 * slice's mean byte magnitude (0..127) as its amplitude, enough to draw a waveform of a recording.
 */
package linc.com.amplituda;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import linc.com.amplituda.exceptions.AmplitudaException;

public class Amplituda {
    private static final int SLICES = 100;

    public Amplituda(Context context) {
    }

    public AmplitudaProcessingOutput<String> processAudio(String path) {
        try {
            File file = new File(path);
            byte[] data = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) break;
                    read += n;
                }
            }
            List<Integer> amplitudes = new ArrayList<>();
            if (data.length > 0) {
                int slice = Math.max(1, data.length / SLICES);
                for (int start = 0; start < data.length && amplitudes.size() < SLICES; start += slice) {
                    long sum = 0;
                    int end = Math.min(data.length, start + slice);
                    for (int i = start; i < end; i++) {
                        sum += Math.abs((int) data[i]);
                    }
                    amplitudes.add((int) (sum / (end - start)));
                }
            }
            return new AmplitudaProcessingOutput<>(new AmplitudaResult<>(path, amplitudes), null);
        } catch (IOException e) {
            return new AmplitudaProcessingOutput<>(null, new AmplitudaException("Cannot read " + path, e));
        }
    }
}
