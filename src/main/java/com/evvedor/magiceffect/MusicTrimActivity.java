/*
 * Cuts an MPEG audio file by copying whole frames, without decoding them. onCreate reads the file
 * named by the path extra into memory. readFrames then scans it once into the frames list, and the
 * total time it returns sets the range of both seek bars. trim writes every frame that starts
 * between the two bar positions into a new file in FileUtils.OUTPUT_DIRECTORY2 and returns that
 * file's path to the caller.
 */
package com.evvedor.magiceffect;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvedor.magiceffect.Utills.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Cuts a song between a start and an end time, frame by frame, without decoding it.
 */
public class MusicTrimActivity extends AppCompatActivity {
    // Bit rates in kbit/s by bit-rate index: MPEG-1 layers I, II, III, then MPEG-2/2.5 layer I, layers II and III.
    private static final int[][] BIT_RATES = {
            {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private byte[] song;
    // One entry per MPEG audio frame: its offset, its length and its start time in ms.
    private final List<long[]> frames = new ArrayList<>();
    private SeekBar seekStart, seekEnd;
    private TextView textStart, textEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_music_trim);

        String path = getIntent().getStringExtra("path");
        int durationMs = 0;
        try {
            song = Files.readAllBytes(new File(path).toPath());
            // If reading fails, the duration stays 0, both seek bars get a range of 0 and frames
            // stays empty.
            durationMs = readFrames();
        } catch (IOException e) {
            Toast.makeText(this, "Unable to read this song.", Toast.LENGTH_SHORT).show();
        }

        ((TextView) findViewById(R.id.textSongName)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.textSongDuration)).setText(stringForTime(durationMs));
        textStart = findViewById(R.id.textStart);
        textEnd = findViewById(R.id.textEnd);
        seekStart = findViewById(R.id.seekStart);
        seekEnd = findViewById(R.id.seekEnd);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textStart.setText(stringForTime(seekStart.getProgress()));
                textEnd.setText(stringForTime(seekEnd.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seekStart.setMax(durationMs);
        seekEnd.setMax(durationMs);
        // The end bar starts at the full length, so pressing Done without moving the bars keeps
        // every frame.
        seekEnd.setProgress(durationMs);
        seekStart.setOnSeekBarChangeListener(listener);
        seekEnd.setOnSeekBarChangeListener(listener);
        // Called once by hand so that both time labels are filled before the user touches a bar.
        listener.onProgressChanged(seekStart, 0, false);

        findViewById(R.id.imageBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.cardDone).setOnClickListener(v -> trim());
    }

    private int readFrames() {
        int offset = 0;
        // An ID3v2 tag at the start is skipped whole. For size bytes 0, 0, 2, 1 the size is 2 << 7
        // | 1 = 257, so scanning starts at offset 267.
        if (song.length > 10 && song[0] == 'I' && song[1] == 'D' && song[2] == '3') {
            // ID3v2 tag: a 10-byte header and a size in four 7-bit bytes.
            offset = 10 + ((song[6] & 0x7f) << 21 | (song[7] & 0x7f) << 14 | (song[8] & 0x7f) << 7 | (song[9] & 0x7f));
        }
        double timeMs = 0;
        while (offset + 4 <= song.length) {
            int header = (song[offset] & 0xff) << 24 | (song[offset + 1] & 0xff) << 16 | (song[offset + 2] & 0xff) << 8 | (song[offset + 3] & 0xff);
            int version = (header >> 19) & 3;
            int layer = (header >> 17) & 3;
            int bitRateIndex = (header >> 12) & 15;
            int sampleRateIndex = (header >> 10) & 3;
            // The bytes are not a frame start if the 11 sync bits are not all set, or if the
            // version, layer, bit-rate or sample-rate field holds a value with no table entry. In
            // that case the scan moves on by one byte.
            if ((header >>> 21) != 0x7ff || version == 1 || layer == 0 || bitRateIndex == 0 || bitRateIndex == 15 || sampleRateIndex == 3) {
                offset++;
                continue;
            }
            boolean mpeg1 = version == 3;
            // Version 3 is MPEG-1, 2 is MPEG-2 and 0 is MPEG-2.5, so 44100 stays as it is, becomes
            // 22050 or becomes 11025.
            int sampleRate = SAMPLE_RATES[sampleRateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int bitRate = 1000 * BIT_RATES[mpeg1 ? 3 - layer : layer == 3 ? 3 : 4][bitRateIndex];
            int padding = (header >> 9) & 1;
            int samples;
            int length;
            if (layer == 3) {
                samples = 384;
                length = (12 * bitRate / sampleRate + padding) * 4;
            } else {
                samples = layer == 1 && !mpeg1 ? 576 : 1152;
                // For MPEG-1 layer III at 128 kbit/s and 44100 Hz, 1152 / 8 * 128000 / 44100
                // truncates to 417 bytes, or 418 with padding.
                length = samples / 8 * bitRate / sampleRate + padding;
            }
            // A frame cut short by the end of the file ends the scan and is left out.
            if (offset + length > song.length) {
                break;
            }
            frames.add(new long[]{offset, length, Math.round(timeMs)});
            // Time is summed as a double and rounded only per entry, so the 26.12 ms of each
            // 1152-sample frame at 44100 Hz does not drift.
            timeMs += samples * 1000.0 / sampleRate;
            offset += length;
        }
        return (int) Math.round(timeMs);
    }

    private void trim() {
        int start = seekStart.getProgress();
        int end = seekEnd.getProgress();
        if (end <= start) {
            Toast.makeText(this, "End time must be after start time.", Toast.LENGTH_SHORT).show();
            return;
        }
        FileUtils.OUTPUT_DIRECTORY2.mkdirs();
        File output = new File(FileUtils.OUTPUT_DIRECTORY2, "trim_" + System.currentTimeMillis() + ".mp3");
        try (OutputStream out = new FileOutputStream(output)) {
            for (long[] frame : frames) {
                // A frame is kept when its start time lies in [start, end), so a frame that starts
                // exactly at end is left out.
                if (frame[2] >= start && frame[2] < end) {
                    out.write(song, (int) frame[0], (int) frame[1]);
                }
            }
        } catch (IOException e) {
            Toast.makeText(this, "Unable to trim this song.", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", true);
        intent.putExtra("title", output.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        // Minutes are not wrapped into hours, so 3725000 ms shows as 62:05.
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
