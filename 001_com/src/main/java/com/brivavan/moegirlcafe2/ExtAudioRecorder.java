/*
 * In WAV mode, start reserves a 44-byte header and launches a writer thread that copies
 * AudioRecord samples to the file while the volatile recording flag is set. Stop clears that flag
 * and joins the thread, which then patches the header with the final data size. In compressed
 * mode, MediaRecorder writes the whole file itself, so no thread is used. The error flag raised by
 * a failed prepare or start is what turns the later steps into no-ops.
 */
package com.brivavan.moegirlcafe2;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone to a file: uncompressed as a 16-bit mono 8000 Hz WAV, or compressed as
 * AMR in a 3GP file. Use: getInstanse, setOutputFile, prepare, start, stop, release. A step that
 * fails leaves the recorder in its error state, where the later steps do nothing.
 */
public class ExtAudioRecorder {
	/**
	 * WAV format: 8000 samples a second, one channel, 16 bits each, which gives 16000 bytes per
	 * second of audio.
	 */
	private static final int SAMPLE_RATE = 8000;
	private static final int CHANNELS = 1;
	private static final int BITS = 16;

	private final boolean compressed;
	private String outputFile;
	private MediaRecorder mediaRecorder;
	private AudioRecord audioRecord;
	private Thread writer;
	/**
	 * Written by stop on the caller's thread and read in the writer thread's loop, so it is
	 * volatile to make the change visible there.
	 */
	private volatile boolean recording;
	/**
	 * Set by a failed prepare, start or compressed stop; start checks it and returns at once.
	 */
	private boolean error;

	private ExtAudioRecorder(boolean compressed) {
		this.compressed = compressed;
	}

	/**
	 * Each call builds a fresh recorder; nothing is shared between instances.
	 */
	public static ExtAudioRecorder getInstanse(boolean recordingCompressed) {
		return new ExtAudioRecorder(recordingCompressed);
	}

	public void setOutputFile(String path) {
		outputFile = path;
	}

	public void prepare() {
		try {
			if (compressed) {
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mediaRecorder.setOutputFile(outputFile);
				mediaRecorder.prepare();
			} else {
				// getMinBufferSize can return a negative error code; Math.max against 1600 bytes
				// (a tenth of a second at 2 bytes per sample) keeps the requested size positive.
				int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, SAMPLE_RATE * 2 / 10));
				// The AudioRecord constructor can fail without throwing and reports that only
				// through getState, so the check routes it into the error path below.
				if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					throw new IllegalStateException("AudioRecord not initialized");
				}
			}
		} catch (Exception e) {
			// Failures are printed, not rethrown; a caller sees them only as start and the later
			// steps doing nothing.
			e.printStackTrace();
			error = true;
		}
	}

	public void start() {
		// A start while already recording is ignored, so at most one writer thread runs at a time.
		if (error || recording) {
			return;
		}
		try {
			if (compressed) {
				mediaRecorder.start();
				recording = true;
			} else {
				final RandomAccessFile out = new RandomAccessFile(outputFile, "rw");
				// Truncates any old file, then writes 44 zero bytes as a placeholder for the RIFF
				// header that writeWav fills in once the data size is known.
				out.setLength(0);
				out.write(new byte[44]);
				audioRecord.startRecording();
				// The flag is set before the thread starts, so the writer's loop does not exit on
				// its first check.
				recording = true;
				writer = new Thread(new Runnable() {
					@Override
					public void run() {
						writeWav(out);
					}
				});
				writer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
		}
	}

	/** Reads samples until stop, then fills in the WAV header for the length read. */
	private void writeWav(RandomAccessFile out) {
		// 1600 bytes, a tenth of a second of 16-bit mono audio at 8000 Hz.
		byte[] buffer = new byte[SAMPLE_RATE * 2 / 10];
		int dataSize = 0;
		try {
			while (recording) {
				// read may return 0 or a negative error code; only positive counts are written and
				// added to dataSize.
				int len = audioRecord.read(buffer, 0, buffer.length);
				if (len > 0) {
					out.write(buffer, 0, len);
					dataSize += len;
				}
			}
			// Rewinds to overwrite the placeholder; each multi-byte field is byte-reversed because
			// RandomAccessFile writes big-endian and WAV is little-endian.
			out.seek(0);
			out.writeBytes("RIFF");
			// RIFF size is the file length minus 8, that is 36 header bytes plus the data; for
			// example, 16000 data bytes give 16036.
			out.writeInt(Integer.reverseBytes(36 + dataSize));
			out.writeBytes("WAVEfmt ");
			// A fmt chunk of 16 bytes with format code 1, plain PCM.
			out.writeInt(Integer.reverseBytes(16));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) CHANNELS));
			out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
			// Byte rate 8000 * 1 * 16 / 8 = 16000, followed by block align 1 * 16 / 8 = 2.
			out.writeInt(Integer.reverseBytes(SAMPLE_RATE * CHANNELS * BITS / 8));
			out.writeShort(Short.reverseBytes((short) (CHANNELS * BITS / 8)));
			out.writeShort(Short.reverseBytes((short) BITS));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes(dataSize));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The file is closed on every path, including a failed header write.
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** The file is complete when stop returns. */
	public void stop() {
		if (!recording) {
			return;
		}
		// Clearing the flag first lets the writer loop end after its current read.
		recording = false;
		if (compressed) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
				error = true;
			}
		} else {
			audioRecord.stop();
			try {
				// Blocks the caller until writeWav has written the header and closed the file.
				writer.join();
			} catch (InterruptedException e) {
				// Restores the interrupt status; in this case stop can return before the writer
				// thread has finished the header.
				Thread.currentThread().interrupt();
			}
		}
	}

	public void release() {
		// Stops first, so a running writer thread finishes before the AudioRecord it reads from is
		// released.
		stop();
		if (mediaRecorder != null) {
			mediaRecorder.release();
			// Nulling each reference makes a second release skip that object.
			mediaRecorder = null;
		}
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}
}
