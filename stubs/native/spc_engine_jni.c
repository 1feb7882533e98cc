/*
 * Stand-in for the app's native audio engine (libspc_engine_jni), the natives of
 * com.brivirex.spcengine.SPCEngine. It is a plain stand-in, NOT a real DSP engine: it keeps the
 * state the Java side sets and reads back, loads and edits 16-bit PCM sample data, runs a
 * 24-ticks-per-quarter clock from process(), plays triggered slots (plain sum, scaled by volume and
 * the loop envelopes, silent while another slot is solo), records input into a slot and measures a
 * latency click. It leaves out effects processing, time-stretch and pitch. Written from the Java
 * call sites.
 */
#define _POSIX_C_SOURCE 200809L   /* clock_gettime */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define SLOTS 16
#define PATS 4
#define FXS 4
#define NCTL 400          /* control numbers 0..399 */
#define MAXF 32768        /* frames the I/O buffers hold (OpenSL asks for up to 8192) */
#define PPQ 24            /* clock ticks per quarter note */
#define CLICK_LEN 64      /* frames of the latency click */

typedef struct {          /* a slot's audio: interleaved signed 16-bit */
	short *data;
	int frames, ch;
	float rate;
} Audio;

typedef struct {
	Audio a;
	int type;             /* engine type: 0 loop, 1 steps, 2 one-shot sample */
	float start;          /* playback start, fraction 0..1 */
	/* playback */
	int running, pending, sounding;
	double pos;           /* frame position in a.data */
	float gain, vol, level;
	int lastStep, lastBeatStep;
	/* step sequencer, per pattern */
	int steps[PATS], stepLen[PATS];
	unsigned char notes[PATS][64], vels[PATS][64];
	/* beat stepper, per pattern */
	int stepper[PATS], beatSteps[PATS], slices[PATS], order[PATS][8];
	/* envelopes: [type 0 volume, 1 pan][pattern] */
	float env[2][PATS][16];
	int envSteps[2][PATS], envLen[2][PATS];
} Slot;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Slot slots[SLOTS];
static float ctl[NCTL][SLOTS];      /* plain control table; 201 and 205 are handled apart */
static float tempo, fxLevel[FXS];
static int outRate, latencyAdjust, oversampling;
static double tickPos;              /* clock in ticks since resetClocks */
static long long frameCount;        /* frames processed since init */
static short outBuf[MAXF * 2], inBuf[MAXF];
static float mix[MAXF * 2];
static int inPending, inValid;      /* input written by writeInputBuffer for the next process */
static Audio undo;                  /* one undo buffer, tagged with its slot */
static int undoSlot = -1;

static struct {                     /* recording */
	int state, slot, beats, dub, oneShot, onTrigger, waitBar;
	short *take;
	int ch, len, lat;
	long long in;                   /* frames taken in since the take began */
} rec;

static struct {                     /* latency click */
	int state, result;              /* state 0 idle, 1 to send, 2 waiting */
	long long sentAt;
	struct timespec sentTime;
} click;

/* ---- helpers ---- */

static int okSlot(int s) { return s >= 0 && s < SLOTS; }
static int okPat(int p) { return p >= 0 && p < PATS; }
static int clampi(int v, int lo, int hi) { return v < lo ? lo : v > hi ? hi : v; }
static short clip16(float v) { return (short)(v > 32767.f ? 32767.f : v < -32768.f ? -32768.f : v); }

static void freeAudio(Audio *a)
{
	free(a->data);
	a->data = NULL;
	a->frames = 0;
}

/* the slot's active pattern (control 210), always 0..3 */
static int curPat(int s) { return clampi((int)ctl[210][s], 0, PATS - 1); }

static int sampleBeats(int s)
{
	Slot *sl = &slots[s];
	int beats, maxBeats;
	if (sl->a.frames <= 0 || sl->a.rate <= 0)
		return 0;
	beats = (int)lround(sl->a.frames / sl->a.rate * tempo / 60.0);
	if (beats < 1)
		beats = 1;
	/* the slicer divides slices*4 by the beats: keep that at least 1 */
	maxBeats = 4 * sl->slices[curPat(s)];
	return beats > maxBeats ? maxBeats : beats;
}

static long long ticks(void) { return (long long)tickPos; }

static int curStep(int s)
{
	int p = curPat(s), n = clampi(slots[s].steps[p], 1, 64);
	return (int)((ticks() / slots[s].stepLen[p]) % n);
}

static int ticksPerSlice(int s)
{
	int p = curPat(s), t = sampleBeats(s) * PPQ / slots[s].slices[p];
	return t < 1 ? 1 : t;
}

static int beatStep(int s)
{
	int p = curPat(s);
	return (int)((ticks() / ticksPerSlice(s)) % slots[s].beatSteps[p]);
}

static int envPos(int type, int s)
{
	int p = curPat(s);
	return (int)((ticks() / slots[s].envLen[type][p]) % slots[s].envSteps[type][p]);
}

static void startSlot(int s)
{
	Slot *sl = &slots[s];
	sl->running = sl->sounding = 1;
	sl->pending = 0;
	sl->gain = 1.f;
	sl->pos = (double)sl->start * sl->a.frames;
}

static void stopSlot(int s)
{
	slots[s].running = slots[s].sounding = 0;
	slots[s].pending = 0;
}

/* after the audio changed length, keep the playhead inside it */
static void audioChanged(int s)
{
	if (slots[s].pos >= slots[s].a.frames)
		slots[s].pos = 0;
}

static void resetSlotState(int s)
{
	Slot *sl = &slots[s];
	int p, i, t;
	freeAudio(&sl->a);
	memset(sl, 0, sizeof *sl);
	sl->a.ch = 1;
	sl->a.rate = 44100;
	sl->type = 1;
	sl->vol = 1.f;
	for (p = 0; p < PATS; p++) {
		sl->steps[p] = 16;
		sl->stepLen[p] = 6;
		sl->notes[p][0] = 69;
		sl->vels[p][0] = 120;
		sl->beatSteps[p] = 8;
		sl->slices[p] = 8;
		for (i = 0; i < 8; i++)
			sl->order[p][i] = i;
		for (t = 0; t < 2; t++) {
			for (i = 0; i < 16; i++)
				sl->env[t][p][i] = t == 0 ? 0.75f : 0.5f;
			sl->envSteps[t][p] = 8;
			sl->envLen[t][p] = 12;
		}
	}
	ctl[202][s] = ctl[203][s] = ctl[204][s] = ctl[210][s] = 0;
	ctl[212][s] = 1;
	ctl[213][s] = 1;
	ctl[214][s] = ctl[215][s] = 0;
	ctl[220][s] = 0.5f;
	ctl[221][s] = 1;
	ctl[300][s] = (float)(s % 4 + 1);
}

/*
 * Decodes little-endian PCM (8 bit unsigned, 16/24/32 bit signed, or 32 bit float) with srcCh
 * channels into 16-bit samples with dstCh channels (the first dstCh source channels).
 */
static void decode(const unsigned char *p, int bits, int isFloat, int srcCh, int frames,
                   short *dst, int dstCh)
{
	int bps = bits / 8, f, c;
	for (f = 0; f < frames; f++) {
		for (c = 0; c < dstCh; c++) {
			const unsigned char *b = p + ((size_t)f * srcCh + c) * bps;
			int v;
			if (bits == 8) {
				v = (b[0] - 128) * 256;
			} else if (bits == 16) {
				v = (short)(b[0] | b[1] << 8);
			} else if (bits == 24) {
				v = (int)((unsigned)b[0] << 8 | (unsigned)b[1] << 16 | (unsigned)b[2] << 24) >> 16;
			} else if (isFloat) {
				float x;
				unsigned u = b[0] | b[1] << 8 | b[2] << 16 | (unsigned)b[3] << 24;
				memcpy(&x, &u, 4);
				v = clip16(x * 32768.f);
			} else {
				v = (int)(b[0] | b[1] << 8 | b[2] << 16 | (unsigned)b[3] << 24) >> 16;
			}
			dst[(size_t)f * dstCh + c] = (short)v;
		}
	}
}

static unsigned rd16(const unsigned char *p) { return p[0] | p[1] << 8; }
static unsigned rd32(const unsigned char *p) { return p[0] | p[1] << 8 | p[2] << 16 | (unsigned)p[3] << 24; }

/* Reads a RIFF/WAVE PCM file into out; returns 0, or -1 when it can't. */
static int readWav(const char *path, Audio *out)
{
	FILE *f = fopen(path, "rb");
	unsigned char *buf = NULL, *data = NULL;
	long size;
	size_t pos = 12, dataLen = 0;
	unsigned tag = 0, ch = 0, rate = 0, bits = 0;
	int res = -1;

	if (!f)
		return -1;
	if (fseek(f, 0, SEEK_END) == 0 && (size = ftell(f)) >= 12 && fseek(f, 0, SEEK_SET) == 0
	    && (buf = malloc((size_t)size)) && fread(buf, 1, (size_t)size, f) == (size_t)size
	    && !memcmp(buf, "RIFF", 4) && !memcmp(buf + 8, "WAVE", 4)) {
		/* walk the chunks for "fmt " and "data" */
		while (pos + 8 <= (size_t)size) {
			size_t len = rd32(buf + pos + 4), body = pos + 8;
			if (len > (size_t)size - body)
				len = (size_t)size - body;
			if (!memcmp(buf + pos, "fmt ", 4) && len >= 16) {
				tag = rd16(buf + body);
				ch = rd16(buf + body + 2);
				rate = rd32(buf + body + 4);
				bits = rd16(buf + body + 14);
				if (tag == 0xFFFE && len >= 26)   /* extensible: the sub-format's tag */
					tag = rd16(buf + body + 24);
			} else if (!memcmp(buf + pos, "data", 4)) {
				data = buf + body;
				dataLen = len;
			}
			pos = body + len + (len & 1);
		}
		if (data && ch >= 1 && rate > 0
		    && ((tag == 1 && (bits == 8 || bits == 16 || bits == 24 || bits == 32))
		        || (tag == 3 && bits == 32))) {
			int frames = (int)(dataLen / (ch * bits / 8));
			int dstCh = ch > 2 ? 2 : (int)ch;
			if (frames > 0 && (out->data = malloc((size_t)frames * dstCh * sizeof(short)))) {
				decode(data, (int)bits, tag == 3, (int)ch, frames, out->data, dstCh);
				out->frames = frames;
				out->ch = dstCh;
				out->rate = (float)rate;
				res = 0;
			}
		}
	}
	free(buf);
	fclose(f);
	return res;
}

/* replaces the slot's audio (taking ownership of a->data) */
static void setAudio(int s, Audio *a)
{
	freeAudio(&slots[s].a);
	slots[s].a = *a;
	audioChanged(s);
}

/* ---- recording ---- */

static void beginTake(void)
{
	rec.state = 1;
	rec.in = 0;
}

/* ends the take; keep != 0 makes what was captured the slot's audio */
static void endTake(int keep)
{
	int captured = (int)(rec.in - rec.lat);
	if (captured > rec.len)
		captured = rec.len;
	if (rec.dub)                     /* the dub buffer already holds the old audio */
		captured = rec.len;
	if (keep && rec.state == 1 && captured > 0 && okSlot(rec.slot)) {
		Audio a;
		a.data = rec.take;
		a.frames = captured;
		a.ch = rec.ch;
		a.rate = (float)outRate;
		setAudio(rec.slot, &a);
		rec.take = NULL;
	}
	free(rec.take);
	rec.take = NULL;
	rec.state = 0;
}

/* takes n frames of input (in may be NULL or shorter: silence) into the take */
static void recordInput(const short *in, int avail, int n)
{
	float g = powf(4.f, ctl[20][0]);  /* control 20: -1..1 gives x0.25..x4, 0 = unity */
	int i, c;
	for (i = 0; i < n && rec.state == 1; i++) {
		long long k = rec.in - rec.lat;   /* the latency adjust shifts the input earlier */
		if (k >= 0 && k < rec.len) {
			float x = (in && i < avail) ? in[i] * g : 0.f;
			for (c = 0; c < rec.ch; c++) {
				short *d = &rec.take[k * rec.ch + c];
				*d = clip16(rec.dub ? *d + x : x);
			}
		}
		rec.in++;
		if (rec.in - rec.lat >= rec.len)
			endTake(1);
	}
}

/* ---- rendering ---- */

/* control 200 marks the solo slot: while one is set, every slot without it is silent */
static int soloMuted(int s)
{
	int i;
	for (i = 0; i < SLOTS; i++)
		if (ctl[200][i] != 0)
			return ctl[200][s] == 0;
	return 0;
}

static void renderSlot(int s, int n, float decay)
{
	Slot *sl = &slots[s];
	Audio *a = &sl->a;
	float peak = 0.f, gl, gr;
	int i, fx, loop;
	double inc;

	if (!sl->running || !sl->sounding || a->frames <= 0) {
		sl->level *= decay;
		return;
	}
	inc = a->rate / outRate;
	loop = sl->type != 1 && ctl[213][s] != 0;
	gl = gr = soloMuted(s) ? 0.f : sl->vol * sl->gain;
	if (sl->type == 0) {             /* loop slots follow their volume and pan envelopes */
		int p = curPat(s);
		float v = sl->env[0][p][envPos(0, s)] / 0.75f, pan = sl->env[1][p][envPos(1, s)];
		gl *= v * fminf(1.f, 2.f * (1.f - pan));
		gr *= v * fminf(1.f, 2.f * pan);
	}
	for (i = 0; i < n; i++) {
		int f = (int)sl->pos;
		float l, r;
		if (f >= a->frames) {
			if (!loop) {
				sl->sounding = 0;
				if (sl->type != 1)   /* a one-shot is over; a steps slot waits for its next note */
					sl->running = 0;
				break;
			}
			sl->pos = (double)sl->start * a->frames;
			f = (int)sl->pos;
			if (f >= a->frames) {
				f = 0;
				sl->pos = 0;
			}
		}
		l = a->data[(size_t)f * a->ch] * gl;
		r = a->data[(size_t)f * a->ch + a->ch - 1] * gr;
		mix[2 * i] += l;
		mix[2 * i + 1] += r;
		peak = fmaxf(peak, fmaxf(fabsf(l), fabsf(r)));
		sl->pos += inc;
	}
	peak /= 32768.f;
	sl->level = fmaxf(peak, sl->level * decay);
	fx = (int)ctl[300][s];
	if (fx >= 1 && fx <= FXS)
		fxLevel[fx - 1] = fmaxf(fxLevel[fx - 1], peak);
}

/* what happens on the clock after a block: quantised starts, steps, slices */
static void clockEvents(long long before, long long after, int transport)
{
	int s;
	int beat = before / PPQ != after / PPQ, bar = before / (4 * PPQ) != after / (4 * PPQ);
	for (s = 0; s < SLOTS; s++) {
		Slot *sl = &slots[s];
		int q = (int)ctl[212][s];
		if (sl->pending && (!transport || (q <= 1 && beat) || bar)) {
			if (sl->pending > 0)
				startSlot(s);
			else
				stopSlot(s);
		}
		if (!sl->running)
			continue;
		if (sl->type == 1) {         /* steps: a note on the new step restarts the sample */
			int st = curStep(s), p = curPat(s);
			if (st != sl->lastStep && sl->notes[p][st] && sl->vels[p][st]) {
				sl->pos = (double)sl->start * sl->a.frames;
				sl->sounding = 1;
				sl->gain = sl->vels[p][st] / 127.f;
			}
			sl->lastStep = st;
		} else if (sl->type == 0 && sl->stepper[curPat(s)] && sl->a.frames > 0) {
			/* beat stepper: each step jumps to the slice its beat order names (-1 = rest) */
			int st = beatStep(s), p = curPat(s), slice = sl->order[p][st];
			if (st != sl->lastBeatStep) {
				sl->sounding = slice >= 0 && slice < sl->slices[p];
				if (sl->sounding)
					sl->pos = (double)slice * sl->a.frames / sl->slices[p];
			}
			sl->lastBeatStep = st;
		} else if (sl->type == 0) {
			sl->sounding = 1;        /* a loop without the stepper never rests */
		}
	}
	if (rec.state == 2 && rec.waitBar && (bar || !transport))
		beginTake();
}

/* ---- JNI: lifecycle ---- */

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_brivirex_spcengine_SPCEngine_##name

FN(jint, init)(JNIEnv *env, jobject obj)
{
	int s;
	pthread_mutex_lock(&lock);
	memset(ctl, 0, sizeof ctl);
	for (s = 0; s < SLOTS; s++)
		resetSlotState(s);
	for (s = 0; s < FXS; s++) {
		ctl[311][s] = ctl[312][s] = 0.5f;
		ctl[320][s] = 2;
		fxLevel[s] = 0;
	}
	tempo = 120.f;
	outRate = 44100;
	latencyAdjust = 0;
	oversampling = 0;
	tickPos = 0;
	frameCount = 0;
	inPending = inValid = 0;
	freeAudio(&undo);
	undoSlot = -1;
	free(rec.take);
	memset(&rec, 0, sizeof rec);
	memset(&click, 0, sizeof click);
	pthread_mutex_unlock(&lock);
	return 0;
}

FN(jint, getCPUFeatures)(JNIEnv *env, jobject obj) { return 0; }   /* no optimised paths here */

FN(jint, enableOversampling)(JNIEnv *env, jobject obj, jboolean state)
{
	pthread_mutex_lock(&lock);
	oversampling = state != 0;       /* kept only: the stand-in does no oversampling */
	pthread_mutex_unlock(&lock);
	return 0;
}

FN(jboolean, setSampleRate)(JNIEnv *env, jobject obj, jint rate)
{
	if (rate <= 0)
		return JNI_FALSE;
	pthread_mutex_lock(&lock);
	outRate = rate;
	pthread_mutex_unlock(&lock);
	return JNI_TRUE;
}

FN(jint, setRecordLatencyAdjust)(JNIEnv *env, jobject obj, jint samples)
{
	pthread_mutex_lock(&lock);
	latencyAdjust = clampi(samples, 0, 44100);   /* samples at 44.1 kHz */
	pthread_mutex_unlock(&lock);
	return 0;
}

FN(void, updateFrame)(JNIEnv *env, jobject obj) { }   /* levels are kept up to date by process */

/* ---- clock ---- */

FN(jfloat, getTempo)(JNIEnv *env, jobject obj)
{
	float t;
	pthread_mutex_lock(&lock);
	t = tempo;
	pthread_mutex_unlock(&lock);
	return t;
}

FN(void, setTempo)(JNIEnv *env, jobject obj, jfloat t)
{
	if (!(t == t))                   /* NaN */
		return;
	pthread_mutex_lock(&lock);
	tempo = t < 20.f ? 20.f : t > 250.f ? 250.f : t;
	pthread_mutex_unlock(&lock);
}

FN(void, resetClocks)(JNIEnv *env, jobject obj)
{
	int s;
	pthread_mutex_lock(&lock);
	tickPos = 0;
	for (s = 0; s < SLOTS; s++)
		slots[s].lastStep = slots[s].lastBeatStep = -1;
	pthread_mutex_unlock(&lock);
}

FN(jint, getBeat)(JNIEnv *env, jobject obj)
{
	jint b;
	pthread_mutex_lock(&lock);
	b = (jint)(ticks() / PPQ);
	pthread_mutex_unlock(&lock);
	return b;
}

/* ---- controls ---- */

FN(jfloat, getControl)(JNIEnv *env, jobject obj, jint c, jint i)
{
	float v = 0.f;
	if (c < 0 || c >= NCTL || !okSlot(i))
		return 0.f;
	pthread_mutex_lock(&lock);
	if (c == 201)                    /* the volume while playing, 0 when stopped */
		v = slots[i].running ? slots[i].vol : 0.f;
	else
		v = ctl[c][i];
	pthread_mutex_unlock(&lock);
	return v;
}

/* control 205: start or stop a slot according to its play mode */
static void trigger(int s)
{
	Slot *sl = &slots[s];
	int action, transport = ctl[1][0] != 0;
	if (rec.state == 2 && rec.onTrigger && rec.slot == s) {
		beginTake();                 /* an armed take starts on its slot's trigger */
		return;
	}
	if (sl->pending) {               /* a second trigger before the start cancels it */
		sl->pending = 0;
		return;
	}
	if (ctl[213][s] == 0)            /* one-shot: (re)start and play once */
		action = 1;
	else if (sl->running)            /* on/off with restart (214) retriggers; otherwise stop */
		action = (ctl[215][s] == 0 && ctl[214][s] != 0) ? 1 : -1;
	else
		action = 1;
	if (!transport || ctl[212][s] < 1) {   /* 212: 0 now, 1 next beat, 2 next bar */
		if (action > 0)
			startSlot(s);
		else
			stopSlot(s);
	} else {
		sl->pending = action;
	}
}

FN(void, setControl)(JNIEnv *env, jobject obj, jint c, jint i, jfloat v)
{
	if (c < 0 || c >= NCTL || !okSlot(i) || !(v == v))
		return;
	pthread_mutex_lock(&lock);
	switch (c) {
	case 201:                        /* volume; 0 stops the slot */
		if (v > 0.f)
			slots[i].vol = v;
		else
			stopSlot(i);
		break;
	case 205:
		trigger(i);
		break;
	case 210:                        /* the pattern must stay 0..3 */
		ctl[c][i] = (float)clampi((int)v, 0, PATS - 1);
		break;
	case 300:                        /* fx send 0..4 */
		ctl[c][i] = (float)clampi((int)v, 0, FXS);
		break;
	case 301:                        /* fx type: one of 0, 10, 20, 30, 40 */
		ctl[c][i] = (float)(10 * clampi((int)lroundf(v / 10.f), 0, 4));
		break;
	default:
		ctl[c][i] = v;
	}
	pthread_mutex_unlock(&lock);
}

/* ---- sample loading and data ---- */

FN(jint, loadSample)(JNIEnv *env, jobject obj, jint slot, jstring name, jint type)
{
	Audio a = { NULL, 0, 1, 44100 };
	const char *path;
	int res;
	if (!okSlot(slot) || !name)
		return -1;
	path = (*env)->GetStringUTFChars(env, name, NULL);
	if (!path)
		return -1;
	res = readWav(path, &a);         /* read outside the lock: files can be large */
	(*env)->ReleaseStringUTFChars(env, name, path);
	if (res < 0)
		return -1;
	pthread_mutex_lock(&lock);
	setAudio(slot, &a);
	slots[slot].type = clampi(type, 0, 2);
	pthread_mutex_unlock(&lock);
	return 0;
}

FN(void, setSampleType)(JNIEnv *env, jobject obj, jint slot, jint type)
{
	if (!okSlot(slot))
		return;
	pthread_mutex_lock(&lock);
	slots[slot].type = clampi(type, 0, 2);
	pthread_mutex_unlock(&lock);
}

/* (slot, engine type, rate, bits, stereo, raw little-endian PCM bytes or null, byte count) */
FN(jint, setSampleData)(JNIEnv *env, jobject obj, jint slot, jint type, jfloat rate, jint bits,
                        jint stereo, jbyteArray bytes, jint len)
{
	Audio a = { NULL, 0, stereo ? 2 : 1, rate > 0 ? rate : 44100 };
	unsigned char *raw = NULL;
	if (!okSlot(slot))
		return -1;
	if (bits != 8 && bits != 24 && bits != 32)
		bits = 16;
	if (bytes && len > 0) {
		jsize have = (*env)->GetArrayLength(env, bytes);
		if (len > have)
			len = have;
		a.frames = len / (a.ch * bits / 8);
	}
	if (a.frames > 0) {
		size_t n = (size_t)a.frames * a.ch * (bits / 8);
		raw = malloc(n);
		a.data = malloc((size_t)a.frames * a.ch * sizeof(short));
		if (!raw || !a.data) {
			free(raw);
			free(a.data);
			return -1;
		}
		(*env)->GetByteArrayRegion(env, bytes, 0, (jsize)n, (jbyte *)raw);
		decode(raw, bits, 0, a.ch, a.frames, a.data, a.ch);
		free(raw);
	}
	pthread_mutex_lock(&lock);
	setAudio(slot, &a);              /* patterns, envelopes and controls stay as they are */
	slots[slot].type = clampi(type, 0, 2);
	pthread_mutex_unlock(&lock);
	return 0;
}

FN(jbyteArray, getSampleData)(JNIEnv *env, jobject obj, jint slot)
{
	jbyteArray arr;
	unsigned char *b = NULL;
	size_t n = 0, i;
	pthread_mutex_lock(&lock);
	if (okSlot(slot) && slots[slot].a.frames > 0) {
		Audio *a = &slots[slot].a;
		n = (size_t)a->frames * a->ch;
		if ((b = malloc(n * 2)))
			for (i = 0; i < n; i++) {   /* 16-bit little-endian */
				b[2 * i] = (unsigned char)(a->data[i] & 0xff);
				b[2 * i + 1] = (unsigned char)((unsigned short)a->data[i] >> 8);
			}
		else
			n = 0;
	}
	pthread_mutex_unlock(&lock);
	arr = (*env)->NewByteArray(env, (jsize)(n * 2));
	if (arr && n)
		(*env)->SetByteArrayRegion(env, arr, 0, (jsize)(n * 2), (const jbyte *)b);
	free(b);
	return arr;
}

FN(jboolean, getSampleStereo)(JNIEnv *env, jobject obj, jint slot)
{
	jboolean r;
	if (!okSlot(slot))
		return JNI_FALSE;
	pthread_mutex_lock(&lock);
	r = slots[slot].a.ch == 2;
	pthread_mutex_unlock(&lock);
	return r;
}

/* the data getSampleData hands out is always 16 bit */
FN(jint, getSampleBitResolution)(JNIEnv *env, jobject obj, jint slot) { return 16; }

FN(jfloat, getSampleRate)(JNIEnv *env, jobject obj, jint slot)
{
	float r;
	if (!okSlot(slot))
		return 44100.f;
	pthread_mutex_lock(&lock);
	r = slots[slot].a.rate;
	pthread_mutex_unlock(&lock);
	return r;
}

/* one peak 0..1 per column; the take in progress shows while recording */
FN(jint, getWavePreview)(JNIEnv *env, jobject obj, jfloatArray arr, jint size, jint slot)
{
	float *peaks;
	int n, c;
	if (!arr || !okSlot(slot))
		return 0;
	n = (*env)->GetArrayLength(env, arr);
	if (size < n)
		n = size;
	if (n <= 0 || !(peaks = calloc((size_t)n, sizeof(float))))
		return 0;
	pthread_mutex_lock(&lock);
	{
		const short *d = slots[slot].a.data;
		int frames = slots[slot].a.frames, ch = slots[slot].a.ch;
		if (rec.state != 0 && rec.slot == slot && rec.take) {
			d = rec.take;
			frames = rec.len;
			ch = rec.ch;
		}
		for (c = 0; c < n && frames > 0; c++) {
			size_t a = (size_t)frames * c / n, b = (size_t)frames * (c + 1) / n, i;
			int m = 0;
			if (b <= a)
				b = a + 1;
			for (i = a * ch; i < b * ch; i++)
				if (abs(d[i]) > m)
					m = abs(d[i]);
			peaks[c] = m / 32768.f;
		}
	}
	pthread_mutex_unlock(&lock);
	(*env)->SetFloatArrayRegion(env, arr, 0, n, peaks);
	free(peaks);
	return n;
}

FN(jint, getSampleBeats)(JNIEnv *env, jobject obj, jint slot)
{
	int b;
	if (!okSlot(slot))
		return 0;
	pthread_mutex_lock(&lock);
	b = sampleBeats(slot);
	pthread_mutex_unlock(&lock);
	return b;
}

/* no time-stretch in the stand-in */
FN(jfloat, getSampleStretchFactor)(JNIEnv *env, jobject obj, jint slot) { return 1.f; }

FN(void, setSampleStart)(JNIEnv *env, jobject obj, jint slot, jfloat v)
{
	if (!okSlot(slot) || !(v == v))
		return;
	pthread_mutex_lock(&lock);
	slots[slot].start = v < 0.f ? 0.f : v > 1.f ? 1.f : v;
	pthread_mutex_unlock(&lock);
}

FN(jfloat, getSampleStart)(JNIEnv *env, jobject obj, jint slot)
{
	float v;
	if (!okSlot(slot))
		return 0.f;
	pthread_mutex_lock(&lock);
	v = slots[slot].start;
	pthread_mutex_unlock(&lock);
	return v;
}

/* ---- edits and undo ---- */

FN(jint, editSampleReverse)(JNIEnv *env, jobject obj, jint slot)
{
	Audio *a;
	int i, j, c;
	if (!okSlot(slot))
		return -1;
	pthread_mutex_lock(&lock);
	a = &slots[slot].a;
	for (i = 0, j = a->frames - 1; i < j; i++, j--)
		for (c = 0; c < a->ch; c++) {    /* frames swap, channel order kept */
			short t = a->data[(size_t)i * a->ch + c];
			a->data[(size_t)i * a->ch + c] = a->data[(size_t)j * a->ch + c];
			a->data[(size_t)j * a->ch + c] = t;
		}
	pthread_mutex_unlock(&lock);
	return 0;
}

FN(jint, editSampleNormalize)(JNIEnv *env, jobject obj, jint slot)
{
	Audio *a;
	size_t i, n;
	int m = 0;
	if (!okSlot(slot))
		return -1;
	pthread_mutex_lock(&lock);
	a = &slots[slot].a;
	n = (size_t)a->frames * a->ch;
	for (i = 0; i < n; i++)
		if (abs(a->data[i]) > m)
			m = abs(a->data[i]);
	if (m > 0)                       /* silence stays as it is */
		for (i = 0; i < n; i++)
			a->data[i] = clip16(a->data[i] * (32767.f / m));
	pthread_mutex_unlock(&lock);
	return 0;
}

/* drops the frames before pos (a fraction of the length) */
FN(jint, editSampleCut)(JNIEnv *env, jobject obj, jint slot, jfloat pos)
{
	Audio *a;
	int cut;
	if (!okSlot(slot) || !(pos > 0.f && pos < 1.f))
		return -1;
	pthread_mutex_lock(&lock);
	a = &slots[slot].a;
	cut = (int)(pos * a->frames);
	if (cut > 0 && cut < a->frames) {
		memmove(a->data, a->data + (size_t)cut * a->ch, (size_t)(a->frames - cut) * a->ch * sizeof(short));
		a->frames -= cut;
		audioChanged(slot);
	}
	pthread_mutex_unlock(&lock);
	return 0;
}

static int copyAudio(Audio *dst, const Audio *src)
{
	size_t n = (size_t)src->frames * src->ch * sizeof(short);
	short *d = n ? malloc(n) : NULL;
	if (n && !d)
		return -1;
	if (n)
		memcpy(d, src->data, n);
	freeAudio(dst);
	*dst = *src;
	dst->data = d;
	return 0;
}

FN(void, storeUndo)(JNIEnv *env, jobject obj, jint slot)
{
	if (!okSlot(slot))
		return;
	pthread_mutex_lock(&lock);
	undoSlot = copyAudio(&undo, &slots[slot].a) == 0 ? slot : -1;
	pthread_mutex_unlock(&lock);
}

FN(jboolean, hasUndo)(JNIEnv *env, jobject obj, jint slot)
{
	jboolean r;
	pthread_mutex_lock(&lock);
	r = okSlot(slot) && undoSlot == slot;
	pthread_mutex_unlock(&lock);
	return r;
}

/* puts the stored audio back and empties the buffer (one level of undo) */
FN(void, restoreFromUndo)(JNIEnv *env, jobject obj, jint slot)
{
	pthread_mutex_lock(&lock);
	if (okSlot(slot) && undoSlot == slot) {
		setAudio(slot, &undo);
		undo.data = NULL;
		undo.frames = 0;
		undoSlot = -1;
	}
	pthread_mutex_unlock(&lock);
}

FN(void, resetUndo)(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	freeAudio(&undo);
	undoSlot = -1;
	pthread_mutex_unlock(&lock);
}

/* ---- step sequencer ---- */

#define PATTERN_GET(name, field)                                              \
	FN(jint, name)(JNIEnv *env, jobject obj, jint slot, jint p)               \
	{                                                                         \
		jint v;                                                               \
		if (!okSlot(slot) || !okPat(p))                                       \
			return 0;                                                         \
		pthread_mutex_lock(&lock);                                            \
		v = slots[slot].field[p];                                             \
		pthread_mutex_unlock(&lock);                                          \
		return v;                                                             \
	}

PATTERN_GET(getPatternSteps, steps)
PATTERN_GET(getPatternStepLength, stepLen)
PATTERN_GET(getSampleBeatSteps, beatSteps)
PATTERN_GET(getSampleBeatSlices, slices)

FN(jint, setPatternSteps)(JNIEnv *env, jobject obj, jint slot, jint p, jint v)
{
	if (!okSlot(slot) || !okPat(p))
		return 0;
	pthread_mutex_lock(&lock);
	v = slots[slot].steps[p] = clampi(v, 1, 64);
	pthread_mutex_unlock(&lock);
	return v;
}

/* the step length is in clock ticks (6 = 1/16) */
FN(jint, setPatternStepLength)(JNIEnv *env, jobject obj, jint slot, jint p, jint v)
{
	if (!okSlot(slot) || !okPat(p))
		return 0;
	pthread_mutex_lock(&lock);
	v = slots[slot].stepLen[p] = clampi(v, 1, 4 * PPQ);
	pthread_mutex_unlock(&lock);
	return v;
}

/* (slot, pattern, 64 notes, 64 velocities) */
FN(void, setStepPattern)(JNIEnv *env, jobject obj, jint slot, jint p, jbyteArray notes, jbyteArray vels)
{
	jbyte n[64] = { 0 }, v[64] = { 0 };
	jsize ln, lv;
	if (!okSlot(slot) || !okPat(p) || !notes || !vels)
		return;
	ln = (*env)->GetArrayLength(env, notes);
	lv = (*env)->GetArrayLength(env, vels);
	(*env)->GetByteArrayRegion(env, notes, 0, ln < 64 ? ln : 64, n);
	(*env)->GetByteArrayRegion(env, vels, 0, lv < 64 ? lv : 64, v);
	pthread_mutex_lock(&lock);
	memcpy(slots[slot].notes[p], n, 64);
	memcpy(slots[slot].vels[p], v, 64);
	pthread_mutex_unlock(&lock);
}

FN(void, getStepPattern)(JNIEnv *env, jobject obj, jint slot, jint p, jbyteArray notes, jbyteArray vels)
{
	jbyte n[64], v[64];
	jsize ln, lv;
	if (!okSlot(slot) || !okPat(p) || !notes || !vels)
		return;
	pthread_mutex_lock(&lock);
	memcpy(n, slots[slot].notes[p], 64);
	memcpy(v, slots[slot].vels[p], 64);
	pthread_mutex_unlock(&lock);
	ln = (*env)->GetArrayLength(env, notes);
	lv = (*env)->GetArrayLength(env, vels);
	(*env)->SetByteArrayRegion(env, notes, 0, ln < 64 ? ln : 64, n);
	(*env)->SetByteArrayRegion(env, vels, 0, lv < 64 ? lv : 64, v);
}

FN(jint, getCurrentStep)(JNIEnv *env, jobject obj, jint slot)
{
	jint v;
	if (!okSlot(slot))
		return 0;
	pthread_mutex_lock(&lock);
	v = curStep(slot);
	pthread_mutex_unlock(&lock);
	return v;
}

/* ---- beat stepper ---- */

FN(jboolean, getSampleBeatStepperActive)(JNIEnv *env, jobject obj, jint slot, jint p)
{
	jboolean v;
	if (!okSlot(slot) || !okPat(p))
		return JNI_FALSE;
	pthread_mutex_lock(&lock);
	v = slots[slot].stepper[p] != 0;
	pthread_mutex_unlock(&lock);
	return v;
}

FN(void, setSampleBeatStepperActive)(JNIEnv *env, jobject obj, jint slot, jint p, jboolean on)
{
	if (!okSlot(slot) || !okPat(p))
		return;
	pthread_mutex_lock(&lock);
	slots[slot].stepper[p] = on != 0;
	slots[slot].lastBeatStep = -1;
	pthread_mutex_unlock(&lock);
}

FN(void, setSampleBeatSlices)(JNIEnv *env, jobject obj, jint slot, jint p, jint v)
{
	if (!okSlot(slot) || !okPat(p))
		return;
	pthread_mutex_lock(&lock);
	slots[slot].slices[p] = clampi(v, 2, 16);
	pthread_mutex_unlock(&lock);
}

/* the call sites pass (slot, pattern, steps) */
FN(void, setSampleBeatSteps)(JNIEnv *env, jobject obj, jint slot, jint p, jint v)
{
	if (!okSlot(slot) || !okPat(p))
		return;
	pthread_mutex_lock(&lock);
	slots[slot].beatSteps[p] = clampi(v, 1, 8);
	pthread_mutex_unlock(&lock);
}

FN(void, getBeatOrder)(JNIEnv *env, jobject obj, jint slot, jint p, jintArray arr)
{
	jint o[8];
	jsize n;
	if (!okSlot(slot) || !okPat(p) || !arr)
		return;
	pthread_mutex_lock(&lock);
	memcpy(o, slots[slot].order[p], sizeof o);
	pthread_mutex_unlock(&lock);
	n = (*env)->GetArrayLength(env, arr);
	(*env)->SetIntArrayRegion(env, arr, 0, n < 8 ? n : 8, o);
}

FN(void, setBeatOrder)(JNIEnv *env, jobject obj, jint slot, jint p, jintArray arr)
{
	jint o[8];
	jsize n;
	if (!okSlot(slot) || !okPat(p) || !arr)
		return;
	memset(o, 0xff, sizeof o);       /* missing entries are rests (-1) */
	n = (*env)->GetArrayLength(env, arr);
	(*env)->GetIntArrayRegion(env, arr, 0, n < 8 ? n : 8, o);
	pthread_mutex_lock(&lock);
	memcpy(slots[slot].order[p], o, sizeof o);
	pthread_mutex_unlock(&lock);
}

/* the argument is the slot; 0..beatSteps-1 */
FN(jint, getSampleBeatStep)(JNIEnv *env, jobject obj, jint slot)
{
	jint v;
	if (!okSlot(slot))
		return 0;
	pthread_mutex_lock(&lock);
	v = beatStep(slot);
	pthread_mutex_unlock(&lock);
	return v;
}

/* the slice playing now, -1 when the slot is silent */
FN(jint, getSampleBeatSlice)(JNIEnv *env, jobject obj, jint slot)
{
	Slot *sl;
	jint v = -1;
	if (!okSlot(slot))
		return -1;
	pthread_mutex_lock(&lock);
	sl = &slots[slot];
	if (sl->running && sl->sounding && sl->a.frames > 0) {
		int p = curPat(slot);
		if (sl->stepper[p])
			v = sl->order[p][beatStep(slot)];
		else
			v = clampi((int)(sl->pos / sl->a.frames * sl->slices[p]), 0, sl->slices[p] - 1);
	}
	pthread_mutex_unlock(&lock);
	return v;
}

/* ---- envelopes: the call sites pass (type, slot, pattern) ---- */

static int okEnv(int t, int s, int p) { return t >= 0 && t < 2 && okSlot(s) && okPat(p); }

FN(void, getEnvelope)(JNIEnv *env, jobject obj, jint t, jint slot, jint p, jfloatArray arr)
{
	float v[16];
	jsize n;
	if (!okEnv(t, slot, p) || !arr)
		return;
	pthread_mutex_lock(&lock);
	memcpy(v, slots[slot].env[t][p], sizeof v);
	pthread_mutex_unlock(&lock);
	n = (*env)->GetArrayLength(env, arr);
	(*env)->SetFloatArrayRegion(env, arr, 0, n < 16 ? n : 16, v);
}

FN(void, setEnvelope)(JNIEnv *env, jobject obj, jint t, jint slot, jint p, jfloatArray arr)
{
	float v[16];
	jsize n;
	if (!okEnv(t, slot, p) || !arr)
		return;
	pthread_mutex_lock(&lock);
	memcpy(v, slots[slot].env[t][p], sizeof v);   /* entries not given stay */
	pthread_mutex_unlock(&lock);
	n = (*env)->GetArrayLength(env, arr);
	(*env)->GetFloatArrayRegion(env, arr, 0, n < 16 ? n : 16, v);
	pthread_mutex_lock(&lock);
	memcpy(slots[slot].env[t][p], v, sizeof v);
	pthread_mutex_unlock(&lock);
}

FN(jint, getEnvelopeSteps)(JNIEnv *env, jobject obj, jint t, jint slot, jint p)
{
	jint v;
	if (!okEnv(t, slot, p))
		return 0;
	pthread_mutex_lock(&lock);
	v = slots[slot].envSteps[t][p];
	pthread_mutex_unlock(&lock);
	return v;
}

FN(jint, setEnvelopeSteps)(JNIEnv *env, jobject obj, jint t, jint slot, jint p, jint v)
{
	if (!okEnv(t, slot, p))
		return 0;
	pthread_mutex_lock(&lock);
	v = slots[slot].envSteps[t][p] = clampi(v, 1, 16);
	pthread_mutex_unlock(&lock);
	return v;
}

FN(jint, getEnvelopeStepLength)(JNIEnv *env, jobject obj, jint t, jint slot, jint p)
{
	jint v;
	if (!okEnv(t, slot, p))
		return 0;
	pthread_mutex_lock(&lock);
	v = slots[slot].envLen[t][p];
	pthread_mutex_unlock(&lock);
	return v;
}

/* in clock ticks (12 = 1/8) */
FN(jint, setEnvelopeStepLength)(JNIEnv *env, jobject obj, jint t, jint slot, jint p, jint v)
{
	if (!okEnv(t, slot, p))
		return 0;
	pthread_mutex_lock(&lock);
	v = slots[slot].envLen[t][p] = clampi(v, 1, 4 * PPQ);
	pthread_mutex_unlock(&lock);
	return v;
}

FN(jint, getEnvelopePos)(JNIEnv *env, jobject obj, jint t, jint slot)
{
	jint v;
	if (t < 0 || t > 1 || !okSlot(slot))
		return -1;
	pthread_mutex_lock(&lock);
	v = envPos(t, slot);
	pthread_mutex_unlock(&lock);
	return v;
}

/* ---- playback position and levels ---- */

/* 0..1 of the sample while it sounds, the take's position while recording into it, else -1 */
FN(jfloat, getSamplePosition)(JNIEnv *env, jobject obj, jint slot)
{
	float v = -1.f;
	if (!okSlot(slot))
		return -1.f;
	pthread_mutex_lock(&lock);
	if (slots[slot].running && slots[slot].sounding && slots[slot].a.frames > 0)
		v = (float)(slots[slot].pos / slots[slot].a.frames);
	else if (rec.state == 1 && rec.slot == slot && rec.len > 0)
		v = fmaxf(0.f, (float)(rec.in - rec.lat) / rec.len);
	pthread_mutex_unlock(&lock);
	return v > 1.f ? 1.f : v;
}

FN(jfloat, getSlotLevel)(JNIEnv *env, jobject obj, jint slot)
{
	float v;
	if (!okSlot(slot))
		return 0.f;
	pthread_mutex_lock(&lock);
	v = fminf(slots[slot].level, 1.f);
	pthread_mutex_unlock(&lock);
	return v;
}

/* the argument is the fx unit 0..3: the peak of the slots sent to it */
FN(jfloat, getFxLevel)(JNIEnv *env, jobject obj, jint fx)
{
	float v;
	if (fx < 0 || fx >= FXS)
		return 0.f;
	pthread_mutex_lock(&lock);
	v = fminf(fxLevel[fx], 1.f);
	pthread_mutex_unlock(&lock);
	return v;
}

/* ---- recording: (slot, beats, dub, one-shot, start on trigger) ---- */

FN(void, startRecord)(JNIEnv *env, jobject obj, jint slot, jint beats, jboolean dub,
                      jboolean oneShot, jboolean onTrigger)
{
	if (!okSlot(slot))
		return;
	pthread_mutex_lock(&lock);
	endTake(0);                      /* drop a take still running */
	beats = clampi(beats, 1, 64);
	rec.slot = slot;
	rec.beats = beats;
	rec.dub = dub != 0;
	rec.oneShot = oneShot != 0;      /* a take is always a single pass */
	rec.onTrigger = onTrigger != 0;
	rec.len = (int)(beats * 60.0 / tempo * outRate);
	rec.lat = (int)((long long)latencyAdjust * outRate / 44100);
	rec.ch = 1;
	rec.in = 0;
	if (rec.dub && slots[slot].a.frames > 0 && (int)slots[slot].a.rate == outRate)
		rec.ch = slots[slot].a.ch;   /* dubbing mixes into the slot's audio */
	else
		rec.dub = 0;
	rec.take = calloc((size_t)rec.len * rec.ch, sizeof(short));
	if (!rec.take) {
		rec.state = 0;
	} else {
		if (rec.dub) {
			int n = slots[slot].a.frames < rec.len ? slots[slot].a.frames : rec.len;
			memcpy(rec.take, slots[slot].a.data, (size_t)n * rec.ch * sizeof(short));
		}
		/* armed (2) until the slot's trigger, or the next bar while the clock runs */
		rec.waitBar = !rec.onTrigger && ctl[1][0] != 0;
		rec.state = (rec.onTrigger || rec.waitBar) ? 2 : 1;
	}
	pthread_mutex_unlock(&lock);
}

/* ends a take early: what was captured becomes the slot's audio; safe to repeat */
FN(void, stopRecord)(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	endTake(1);
	pthread_mutex_unlock(&lock);
}

FN(jint, getRecordState)(JNIEnv *env, jobject obj)
{
	jint v;
	pthread_mutex_lock(&lock);
	v = rec.state;
	pthread_mutex_unlock(&lock);
	return v;
}

FN(jfloat, getRecordPos)(JNIEnv *env, jobject obj)
{
	float v = -1.f;
	pthread_mutex_lock(&lock);
	if (rec.state == 2)
		v = 0.f;
	else if (rec.state == 1 && rec.len > 0)
		v = fminf(1.f, fmaxf(0.f, (float)(rec.in - rec.lat) / rec.len));
	pthread_mutex_unlock(&lock);
	return v;
}

/* no master-output recording in the stand-in */
FN(jfloat, getRecordOutputTime)(JNIEnv *env, jobject obj) { return 0.f; }

/* ---- latency click ---- */

FN(void, sendClick)(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	click.state = 1;
	click.result = 0;
	clock_gettime(CLOCK_MONOTONIC, &click.sentTime);
	pthread_mutex_unlock(&lock);
}

/* 0 while waiting; then the delay in samples at 44.1 kHz, or -1 on time-out, each once */
FN(jint, fetchClickTime)(JNIEnv *env, jobject obj)
{
	jint r;
	struct timespec now;
	pthread_mutex_lock(&lock);
	clock_gettime(CLOCK_MONOTONIC, &now);
	if (click.state != 0 && now.tv_sec - click.sentTime.tv_sec > 2) {
		click.state = 0;             /* also times out when no audio is processed */
		click.result = -1;
	}
	r = click.result;
	click.result = 0;
	pthread_mutex_unlock(&lock);
	return r;
}

/* ---- audio I/O ---- */

FN(jlong, getOutputBufferPtr)(JNIEnv *env, jobject obj) { return (jlong)(size_t)outBuf; }
FN(jlong, getInputBufferPtr)(JNIEnv *env, jobject obj) { return (jlong)(size_t)inBuf; }

/* copies the last rendered frames (interleaved stereo) out; size is in frames */
FN(void, readOutputBuffer)(JNIEnv *env, jobject obj, jshortArray arr, jint frames)
{
	jsize n;
	if (!arr || frames <= 0)
		return;
	n = (*env)->GetArrayLength(env, arr);
	if (n > 2 * frames)
		n = 2 * frames;
	if (n > MAXF * 2)
		n = MAXF * 2;
	pthread_mutex_lock(&lock);
	(*env)->SetShortArrayRegion(env, arr, 0, n, outBuf);
	pthread_mutex_unlock(&lock);
}

/* (mono samples, count, their rate): resampled to the output rate into the input buffer */
FN(void, writeInputBuffer)(JNIEnv *env, jobject obj, jshortArray arr, jint count, jint rate)
{
	short *tmp;
	int n, i;
	if (!arr || count <= 0)
		return;
	if (count > (*env)->GetArrayLength(env, arr))
		count = (*env)->GetArrayLength(env, arr);
	if (rate <= 0)
		rate = 44100;
	if (!(tmp = malloc((size_t)count * sizeof(short))))
		return;
	(*env)->GetShortArrayRegion(env, arr, 0, count, tmp);
	pthread_mutex_lock(&lock);
	n = (int)((long long)count * outRate / rate);
	if (n > MAXF)
		n = MAXF;
	for (i = 0; i < n; i++)
		inBuf[i] = tmp[(long long)i * rate / outRate];
	inValid = n;
	inPending = 1;
	pthread_mutex_unlock(&lock);
	free(tmp);
}

/*
 * Renders frames of interleaved stereo into the output buffer, takes in the input buffer when
 * hasInput is set, and advances the clock while control 1 is on.
 */
FN(void, process)(JNIEnv *env, jobject obj, jint frames, jboolean hasInput)
{
	int n = clampi(frames, 0, MAXF), i, s, avail = 0;
	float decay;
	long long before;
	const short *in = NULL;

	pthread_mutex_lock(&lock);
	decay = expf(-(float)n / (0.3f * outRate));   /* meters fall in about 0.3 s */
	memset(mix, 0, sizeof(float) * 2 * n);
	for (i = 0; i < FXS; i++)
		fxLevel[i] *= decay;
	for (s = 0; s < SLOTS; s++)
		renderSlot(s, n, decay);

	if (click.state == 1) {          /* the click goes out at the start of this block */
		for (i = 0; i < CLICK_LEN && i < n; i++)
			mix[2 * i] = mix[2 * i + 1] = 30000.f;
		click.sentAt = frameCount;
		click.state = 2;
	}
	for (i = 0; i < 2 * n; i++)
		outBuf[i] = clip16(mix[i]);

	/* input: from writeInputBuffer (Java backend) or the OpenSL input buffer */
	if (hasInput) {
		in = inBuf;
		avail = inPending ? inValid : n;
	}
	inPending = 0;
	if (click.state == 2) {
		for (i = 0; i < avail && i < n; i++)
			if (abs(in[i]) > 16000) {
				long long lag = frameCount + i - click.sentAt;
				click.result = (int)(lag * 44100 / outRate);
				if (click.result < 1)
					click.result = 1;
				click.state = 0;
				break;
			}
		if (click.state == 2 && frameCount + n - click.sentAt > 2LL * outRate) {
			click.state = 0;
			click.result = -1;
		}
	}
	if (rec.state == 1)
		recordInput(in, avail, n);   /* silence when no input came */

	before = ticks();
	if (ctl[1][0] != 0)
		tickPos += n * (double)tempo * PPQ / (60.0 * outRate);
	clockEvents(before, ticks(), ctl[1][0] != 0);
	frameCount += n;
	pthread_mutex_unlock(&lock);
}
