/*
 * Stand-in for the OpenSL ES audio device (libopen-sl-thread-jni), the natives of
 * com.brivirex.audioio.OpenSLThread. There is no sound device here: it keeps the parameters it is
 * given, paces the audio loop by waiting frames/rate seconds per buffer written, as a device would,
 * and fills the input buffer with silence (no microphone). Everything else is a repeat-safe no-op.
 */
#define _POSIX_C_SOURCE 200809L   /* nanosleep */
#include <errno.h>
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <time.h>

#define MAX_INPUT 32768   /* samples the engine's input buffer holds */

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct {
	int rate, stereo, playerMode, recordRate, recording;
	short *output, *input;        /* the engine's buffers (interleaved stereo out, mono in) */
} dev = { 44100, 1, 0, 0, 0, NULL, NULL };

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_brivirex_audioio_OpenSLThread_##name

FN(void, initOpenSL)(JNIEnv *env, jobject obj) { }

FN(jboolean, createBufferQueueAudioPlayer)(JNIEnv *env, jobject obj, jint rate, jboolean stereo,
                                           jint playerMode, jlong output, jlong input)
{
	pthread_mutex_lock(&lock);
	if (rate > 0)
		dev.rate = rate;
	dev.stereo = stereo != 0;
	dev.playerMode = playerMode;
	dev.output = (short *)(size_t)output;
	dev.input = (short *)(size_t)input;
	pthread_mutex_unlock(&lock);
	return JNI_TRUE;
}

/* the frames at the output buffer would be played here: wait as long as they last */
FN(void, writeOutput)(JNIEnv *env, jobject obj, jint frames, jboolean execute)
{
	struct timespec t;
	double sec;
	int rate;
	if (frames <= 0)
		return;
	pthread_mutex_lock(&lock);
	rate = dev.rate;
	pthread_mutex_unlock(&lock);
	sec = (double)frames / rate;
	t.tv_sec = (time_t)sec;
	t.tv_nsec = (long)((sec - (double)t.tv_sec) * 1e9);
	while (nanosleep(&t, &t) != 0 && errno == EINTR)
		;                          /* resume after a signal */
}

/* no recorder on these machines */
FN(jboolean, createAudioRecorder)(JNIEnv *env, jobject obj, jint rate)
{
	pthread_mutex_lock(&lock);
	dev.recordRate = rate;
	pthread_mutex_unlock(&lock);
	return JNI_FALSE;
}

/* silence into the engine's input buffer */
FN(void, readInput)(JNIEnv *env, jobject obj, jint frames)
{
	pthread_mutex_lock(&lock);
	if (dev.input && frames > 0)
		memset(dev.input, 0, (size_t)(frames < MAX_INPUT ? frames : MAX_INPUT) * sizeof(short));
	pthread_mutex_unlock(&lock);
}

FN(jboolean, enableRecording)(JNIEnv *env, jobject obj, jboolean enabled)
{
	pthread_mutex_lock(&lock);
	dev.recording = enabled != 0;
	pthread_mutex_unlock(&lock);
	return JNI_TRUE;
}

FN(void, shutdown)(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	dev.recording = 0;
	pthread_mutex_unlock(&lock);
}
