/*
 * Stand-in for the native "Lame" library behind com.raldeza.dubbler.encode.MP3Encoder: a small JNI
 * shim that hands each call on to Debian's libmp3lame. PCM comes as 16-bit little-endian bytes, so
 * a length in bytes is half as many samples; the last int of encode/flush is the output room.
 */
#include <jni.h>
#include <stdint.h>
#include <lame/lame.h>

#define FN(name) Java_com_raldeza_dubbler_encode_MP3Encoder_##name
#define GF ((lame_t) (intptr_t) flags)

JNIEXPORT jlong JNICALL FN(createLameGlobalFlags)(JNIEnv *env, jobject self) {
	return (jlong) (intptr_t) lame_init();
}

JNIEXPORT jint JNICALL FN(getInSampleRate)(JNIEnv *env, jobject self, jlong flags) { return lame_get_in_samplerate(GF); }
JNIEXPORT jint JNICALL FN(getNumChannels)(JNIEnv *env, jobject self, jlong flags) { return lame_get_num_channels(GF); }
JNIEXPORT jint JNICALL FN(setInSampleRate)(JNIEnv *env, jobject self, jlong flags, jint v) { return lame_set_in_samplerate(GF, v); }
JNIEXPORT jint JNICALL FN(setNumChannels)(JNIEnv *env, jobject self, jlong flags, jint v) { return lame_set_num_channels(GF, v); }
JNIEXPORT jint JNICALL FN(setQuality)(JNIEnv *env, jobject self, jlong flags, jint v) { return lame_set_quality(GF, v); }
JNIEXPORT jint JNICALL FN(setBitrate)(JNIEnv *env, jobject self, jlong flags, jint v) { return lame_set_brate(GF, v); }
JNIEXPORT jint JNICALL FN(getFrameSize)(JNIEnv *env, jobject self, jlong flags) { return lame_get_framesize(GF); }
JNIEXPORT jint JNICALL FN(getFrameNum)(JNIEnv *env, jobject self, jlong flags) { return lame_get_frameNum(GF); }
JNIEXPORT jint JNICALL FN(initParams)(JNIEnv *env, jobject self, jlong flags) { return lame_init_params(GF); }

static jint room(JNIEnv *env, jbyteArray out, jint size) {
	jint len = (*env)->GetArrayLength(env, out);
	return size < len ? size : len;
}

JNIEXPORT jint JNICALL FN(encode)(JNIEnv *env, jobject self, jlong flags, jbyteArray left, jbyteArray right,
		jint sampleLen, jbyteArray out, jint outSize) {
	jbyte *l = (*env)->GetByteArrayElements(env, left, NULL);
	jbyte *r = (*env)->GetByteArrayElements(env, right, NULL);
	jbyte *o = (*env)->GetByteArrayElements(env, out, NULL);
	int n = lame_encode_buffer(GF, (const short *) l, (const short *) r, sampleLen / 2,
			(unsigned char *) o, room(env, out, outSize));
	(*env)->ReleaseByteArrayElements(env, left, l, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, right, r, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, out, o, 0);
	return n;
}

JNIEXPORT jint JNICALL FN(flush)(JNIEnv *env, jobject self, jlong flags, jbyteArray out, jint outSize) {
	jbyte *o = (*env)->GetByteArrayElements(env, out, NULL);
	int n = lame_encode_flush(GF, (unsigned char *) o, room(env, out, outSize));
	(*env)->ReleaseByteArrayElements(env, out, o, 0);
	return n;
}

JNIEXPORT void JNICALL FN(close)(JNIEnv *env, jobject self, jlong flags) { lame_close(GF); }

JNIEXPORT jint JNICALL FN(getId3V2Tag)(JNIEnv *env, jobject self, jlong flags, jbyteArray buf, jint size) {
	jbyte *b = (*env)->GetByteArrayElements(env, buf, NULL);
	size_t n = lame_get_id3v2_tag(GF, (unsigned char *) b, room(env, buf, size));
	(*env)->ReleaseByteArrayElements(env, buf, b, 0);
	return (jint) n;
}

typedef int (*text_setter)(lame_t, const char *);

static jint set_text(JNIEnv *env, jlong flags, jstring text, text_setter set) {
	const char *t = (*env)->GetStringUTFChars(env, text, NULL);
	int r = set(GF, t);
	(*env)->ReleaseStringUTFChars(env, text, t);
	return r;
}

static int set_album(lame_t gf, const char *t) { id3tag_set_album(gf, t); return 0; }
static int set_artist(lame_t gf, const char *t) { id3tag_set_artist(gf, t); return 0; }
static int set_title(lame_t gf, const char *t) { id3tag_set_title(gf, t); return 0; }

JNIEXPORT jint JNICALL FN(id3tagSetTextInfoLatin1)(JNIEnv *env, jobject self, jlong flags, jstring id, jstring text) {
	const char *i = (*env)->GetStringUTFChars(env, id, NULL);
	const char *t = (*env)->GetStringUTFChars(env, text, NULL);
	int r = id3tag_set_textinfo_latin1(GF, i, t);
	(*env)->ReleaseStringUTFChars(env, id, i);
	(*env)->ReleaseStringUTFChars(env, text, t);
	return r;
}

JNIEXPORT jint JNICALL FN(id3tagSetAlbum)(JNIEnv *env, jobject self, jlong flags, jstring t) { return set_text(env, flags, t, set_album); }
JNIEXPORT void JNICALL FN(id3tagSetArtist)(JNIEnv *env, jobject self, jlong flags, jstring t) { set_text(env, flags, t, set_artist); }
JNIEXPORT void JNICALL FN(id3tagSetTitle)(JNIEnv *env, jobject self, jlong flags, jstring t) { set_text(env, flags, t, set_title); }

JNIEXPORT jint JNICALL FN(id3tagSetAlbumart)(JNIEnv *env, jobject self, jlong flags, jbyteArray image, jint size) {
	jbyte *b = (*env)->GetByteArrayElements(env, image, NULL);
	int r = id3tag_set_albumart(GF, (const char *) b, size);
	(*env)->ReleaseByteArrayElements(env, image, b, JNI_ABORT);
	return r;
}

JNIEXPORT void JNICALL FN(id3tagAddV2)(JNIEnv *env, jobject self, jlong flags) { id3tag_add_v2(GF); }
JNIEXPORT void JNICALL FN(setWriteId3TagAutomatic)(JNIEnv *env, jobject self, jlong flags, jint v) { lame_set_write_id3tag_automatic(GF, v); }
JNIEXPORT void JNICALL FN(id3tagInit)(JNIEnv *env, jobject self, jlong flags) { id3tag_init(GF); }
