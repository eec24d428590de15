/* Stand-in for the native game (libgame.so): the Java-to-native answers of
 * com.weltador.game.brige.DYBrigeJni just print what arrives, through Java's System.out. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void say(JNIEnv *env, const char *name, const char *num, jstring str)
{
	const char *s = str ? (*env)->GetStringUTFChars(env, str, NULL) : NULL;
	size_t n = strlen(name) + (num ? strlen(num) : 0) + (s ? strlen(s) : 4) + 8;
	char *line = malloc(n);
	snprintf(line, n, "%s(%s%s%s)", name, num ? num : "", num ? ", " : "", s ? s : "null");
	if (s)
		(*env)->ReleaseStringUTFChars(env, str, s);
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, sys, (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
	free(line);
}

JNIEXPORT void JNICALL Java_com_weltador_game_brige_DYBrigeJni_J2CInitBack(JNIEnv *env, jclass cls, jstring str)
{
	say(env, "J2CInitBack", NULL, str);
}

JNIEXPORT void JNICALL Java_com_weltador_game_brige_DYBrigeJni_J2CLoginBack(JNIEnv *env, jclass cls, jstring str)
{
	say(env, "J2CLoginBack", NULL, str);
}

JNIEXPORT void JNICALL Java_com_weltador_game_brige_DYBrigeJni_J2CPayBack(JNIEnv *env, jclass cls, jstring str)
{
	say(env, "J2CPayBack", NULL, str);
}

JNIEXPORT jstring JNICALL Java_com_weltador_game_brige_DYBrigeJni_J2CDoSomething(JNIEnv *env, jclass cls, jint type, jstring param)
{
	char num[16];
	snprintf(num, sizeof num, "%d", (int)type);
	say(env, "J2CDoSomething", num, param);
	return NULL;
}
