/*
 * Stand-in, not the real thing: it takes the place of the printer's JNI bridge (MCASmartL3JDLL.dll),
 * the vendor's SDK behind it and the printer itself, none of which can be had here. It implements
 * the native methods of MCASmart, MCALibTools and CardIssuer against printers simulated in memory.
 * The printers come from the environment variable MCASMART_DEVICES: comma-separated entries
 * name:serial:ribbon, ribbon being a RibbonTypes code; unset or empty means that none is attached.
 * Built by stubs/build.sh into the jar entry x64/MCASmartL3JDLL.dll.
 */
#include <ctype.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <unistd.h>

#include "com_welrono_MCALibTools.h"
#include "com_welrono_MCASmart.h"
#include "com_welrono_issue_CardIssuer.h"

// Result codes, as in ErrorCodes.java
#define SM_SUCCESS			0
#define SM_F_FOUNDNODEV		((jint) 0x80000000)
#define SM_F_NOTEXISTDEV	((jint) 0x80000003)
#define SM_F_INVALIDPARAM	((jint) 0x80000004)
#define SM_F_CARDISINSIDE	((jint) 0x80000009)
#define SM_F_NOCARDISINSIDE	((jint) 0x8000000A)
#define SM_F_NOPRINTDATA	((jint) 0x80000019)
#define SM_F_IMAGELOAD		((jint) 0x80000026)
#define SM_F_DEVNOTOPENED	((jint) 0x8000002a)
#define SM_F_SUBDLLLOADFAILED	((jint) 0x80000204)
#define MCA_F_LOCKED		((jint) 0x88000003)
#define MCA_F_INCORRECT_PW	((jint) 0x8800000C)
#define MCA_F_READMAG		((jint) 0x88000021)

// Counter indexes, as in PrinterInfo.java
#define CONTACT_COUNT	2
#define IMAGE_COUNT		5
#define MAGNET_COUNT	6
#define TEMPERATURE		10

#define MAX_DEVICES 16

typedef struct {
	char name[128];
	char serial[128];
	int ribbon;
} Device;

typedef struct {
	int used;
	char *text;
	int length;
	char *label;
	char *font;
	int x, y, labelx, size, width, height, attributes, rtl, side;
} Item;

static char *libPath;
static FILE *logFile;
static jint lastError = SM_SUCCESS;

// The open printer and the card inside it
static int opened;
static Device printer;
static char *password;
static int locked;
static int cardInside;
static char *tracks[3];
static char *trackKeys[3];
static char *aesKey;
static jint counters[TEMPERATURE + 1];

// CardIssuer's print items, by id
static Item *items;
static int itemCount;

static const char *shown(const char *s) {
	return s != NULL ? s : "null";
}

// A copy of the Java string, NULL for null; the caller frees it.
static char *text(JNIEnv *env, jstring s) {
	if (s == NULL)
		return NULL;
	const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(utf);
	(*env)->ReleaseStringUTFChars(env, s, utf);
	return copy;
}

static void keep(char **place, char *value) {
	free(*place);
	*place = value;
}

// Appends to the log line of the current call.
static void note(const char *format, ...) {
	va_list args;
	if (logFile == NULL)
		return;
	va_start(args, format);
	vfprintf(logFile, format, args);
	va_end(args);
}

// Ends the log line of the current call with its result code.
static jint done(jint rc) {
	if (rc != SM_SUCCESS)
		lastError = rc;
	if (logFile != NULL) {
		fprintf(logFile, " = %d\n", rc);
		fflush(logFile);
	}
	return rc;
}

static int readDevices(Device *devices) {
	const char *env = getenv("MCASMART_DEVICES");
	char *copy, *entry, *rest;
	int count = 0;
	if (env == NULL)
		return 0;
	copy = strdup(env);
	for (entry = strtok_r(copy, ",", &rest); entry != NULL && count < MAX_DEVICES; entry = strtok_r(NULL, ",", &rest)) {
		char *serial = strchr(entry, ':');
		char *ribbon = NULL;
		if (serial != NULL) {
			*serial++ = 0;
			ribbon = strchr(serial, ':');
			if (ribbon != NULL)
				*ribbon++ = 0;
		}
		snprintf(devices[count].name, sizeof devices[count].name, "%s", entry);
		snprintf(devices[count].serial, sizeof devices[count].serial, "%s", serial != NULL ? serial : "");
		devices[count].ribbon = ribbon != NULL ? atoi(ribbon) : 0;
		count++;
	}
	free(copy);
	return count;
}

// SM_SUCCESS when a printer is open and, for a card call, not locked.
static jint ready(int cardCall) {
	if (!opened)
		return SM_F_DEVNOTOPENED;
	if (cardCall && locked)
		return MCA_F_LOCKED;
	return SM_SUCCESS;
}

static jint withCard(void) {
	jint rc = ready(1);
	if (rc == SM_SUCCESS && !cardInside)
		rc = SM_F_NOCARDISINSIDE;
	return rc;
}

static void clearTracks(void) {
	for (int i = 0; i < 3; i++) {
		keep(&tracks[i], NULL);
		keep(&trackKeys[i], NULL);
	}
}

static jint checkPassword(JNIEnv *env, jstring given) {
	char *pw = text(env, given);
	jint rc = strcmp(pw != NULL ? pw : "", password) == 0 ? SM_SUCCESS : MCA_F_INCORRECT_PW;
	free(pw);
	return rc;
}

/////////////////
// MCALibTools //
/////////////////

JNIEXPORT jboolean JNICALL Java_com_welrono_MCALibTools_setLibPath(JNIEnv *env, jclass cls, jstring path) {
	char file[4096];
	keep(&libPath, text(env, path));
	snprintf(file, sizeof file, "%sSmartComm2.dll", shown(libPath));
	note("setLibPath(%s)", shown(libPath));
	return done(libPath != NULL && access(file, F_OK) == 0 ? SM_SUCCESS : SM_F_SUBDLLLOADFAILED) == SM_SUCCESS;
}

////////////////////////////////////
// Authorization & Initialization //
////////////////////////////////////

JNIEXPORT jstring JNICALL Java_com_welrono_MCASmart_getDeviceList(JNIEnv *env, jclass cls) {
	Device devices[MAX_DEVICES];
	char names[MAX_DEVICES * 129] = "";
	int count = readDevices(devices);
	for (int i = 0; i < count; i++) {
		if (i > 0)
			strcat(names, ",");
		strcat(names, devices[i].name);
	}
	note("getDeviceList() -> %s", names);
	done(SM_SUCCESS);
	return (*env)->NewStringUTF(env, names);
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_GetDeviceList(JNIEnv *env, jclass cls, jobject deviceNames) {
	Device devices[MAX_DEVICES];
	int count = readDevices(devices);
	note("GetDeviceList() -> %d printers", count);
	if (deviceNames == NULL)
		return done(SM_F_INVALIDPARAM);
	jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, deviceNames), "add", "(Ljava/lang/Object;)Z");
	for (int i = 0; i < count; i++)
		(*env)->CallBooleanMethod(env, deviceNames, add, (*env)->NewStringUTF(env, devices[i].name));
	return done(count > 0 ? SM_SUCCESS : SM_F_FOUNDNODEV);
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_OpenPrinter(JNIEnv *env, jobject self, jstring deviceName) {
	Device devices[MAX_DEVICES];
	int count = readDevices(devices);
	char *name = text(env, deviceName);
	jint rc = SM_F_NOTEXISTDEV;
	note("OpenPrinter(%s)", shown(name));
	for (int i = 0; name != NULL && i < count; i++) {
		if (strcasecmp(devices[i].name, name) == 0) {
			printer = devices[i];
			opened = 1;
			keep(&password, strdup(""));
			keep(&aesKey, NULL);
			locked = 0;
			cardInside = 0;
			clearTracks();
			memset(counters, 0, sizeof counters);
			rc = SM_SUCCESS;
			break;
		}
	}
	free(name);
	return done(rc);
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_ClosePrinter(JNIEnv *env, jobject self) {
	jint rc = ready(0);
	note("ClosePrinter()");
	if (rc == SM_SUCCESS)
		opened = 0;
	return done(rc);
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_Lock(JNIEnv *env, jobject self, jstring pw) {
	jint rc = ready(0);
	note("Lock()");
	if (rc == SM_SUCCESS)
		rc = checkPassword(env, pw);
	if (rc == SM_SUCCESS)
		locked = 1;
	return done(rc);
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_Unlock(JNIEnv *env, jobject self, jstring pw, jint executeFlags) {
	jint rc = ready(0);
	note("Unlock(executeFlags=%d)", executeFlags);
	if (rc == SM_SUCCESS)
		rc = checkPassword(env, pw);
	if (rc == SM_SUCCESS)
		locked = 0;
	return done(rc);
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_ChangePassword(JNIEnv *env, jobject self, jstring currentPassword, jstring newPassword) {
	jint rc = ready(0);
	note("ChangePassword()");
	if (rc == SM_SUCCESS)
		rc = checkPassword(env, currentPassword);
	if (rc == SM_SUCCESS)
		keep(&password, newPassword != NULL ? text(env, newPassword) : strdup(""));
	return done(rc);
}

///////////////////////
// Device Properties //
///////////////////////

JNIEXPORT jstring JNICALL Java_com_welrono_MCASmart_GetSerialNumber(JNIEnv *env, jobject self) {
	jint rc = ready(0);
	note("GetSerialNumber()");
	if (done(rc) != SM_SUCCESS)
		return NULL;
	return (*env)->NewStringUTF(env, printer.serial);
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_GetLastSMError(JNIEnv *env, jobject self) {
	jint last = lastError;
	note("GetLastSMError() -> %d", last);
	done(SM_SUCCESS);
	return last;
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_GetRibbonType(JNIEnv *env, jobject self) {
	jint rc = ready(0);
	note("GetRibbonType()");
	if (done(rc) != SM_SUCCESS)
		return rc;
	return printer.ribbon;
}

JNIEXPORT jintArray JNICALL Java_com_welrono_MCASmart_GetDeviceInfo(JNIEnv *env, jobject self, jintArray infoType) {
	jint rc = ready(0);
	jint count = infoType != NULL ? (*env)->GetArrayLength(env, infoType) : 0;
	jint types[count + 1], values[count + 1];
	note("GetDeviceInfo(");
	if (infoType == NULL && rc == SM_SUCCESS)
		rc = SM_F_INVALIDPARAM;
	if (count > 0)
		(*env)->GetIntArrayRegion(env, infoType, 0, count, types);
	for (int i = 0; i < count; i++) {
		note(i > 0 ? ", %d" : "%d", types[i]);
		if ((types[i] < 0 || types[i] > 7) && types[i] != TEMPERATURE) {
			if (rc == SM_SUCCESS)
				rc = SM_F_INVALIDPARAM;
		}
		else
			values[i] = counters[types[i]];
	}
	note(")");
	if (done(rc) != SM_SUCCESS)
		return NULL;
	jintArray result = (*env)->NewIntArray(env, count);
	(*env)->SetIntArrayRegion(env, result, 0, count, values);
	return result;
}

//////////////
// Card I/O //
//////////////

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_CardIn(JNIEnv *env, jobject self) {
	jint rc = ready(1);
	note("CardIn()");
	if (rc == SM_SUCCESS && cardInside)
		rc = SM_F_CARDISINSIDE;
	if (rc == SM_SUCCESS) {
		cardInside = 1;
		clearTracks();
	}
	return done(rc);
}

static jint eject(const char *call) {
	jint rc = withCard();
	note("%s()", call);
	if (rc == SM_SUCCESS) {
		cardInside = 0;
		clearTracks();
	}
	return done(rc);
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_CardOut(JNIEnv *env, jobject self) {
	return eject("CardOut");
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_CardOutBack(JNIEnv *env, jobject self) {
	return eject("CardOutBack");
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_ICHeadContact(JNIEnv *env, jobject self) {
	jint rc = withCard();
	note("ICHeadContact()");
	if (rc == SM_SUCCESS)
		counters[CONTACT_COUNT]++;
	return done(rc);
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_ICHeadDiscontact(JNIEnv *env, jobject self) {
	jint rc = withCard();
	note("ICHeadDiscontact()");
	return done(rc);
}

///////////////////
// Card Printing //
///////////////////

static int little32(const unsigned char *p) {
	return p[0] | p[1] << 8 | p[2] << 16 | (int) ((unsigned) p[3] << 24);
}

// A layer is a BMP whose header gives the width and height passed with it.
static int bmpMatches(JNIEnv *env, jbyteArray data, jint width, jint height) {
	unsigned char header[26];
	if ((*env)->GetArrayLength(env, data) < (jsize) sizeof header)
		return 0;
	(*env)->GetByteArrayRegion(env, data, 0, sizeof header, (jbyte *) header);
	return header[0] == 'B' && header[1] == 'M' && little32(header + 18) == width && abs(little32(header + 22)) == height;
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_PrintImage(JNIEnv *env, jobject self, jbyteArray cimageData, jint cwidth, jint cheight,
		jbyteArray bimageData, jint bwidth, jint bheight, jbyteArray uimageData, jint uwidth, jint uheight, jbyteArray oimageData, jint owidth,
		jint oheight) {
	jbyteArray data[4] = { cimageData, bimageData, uimageData, oimageData };
	jint widths[4] = { cwidth, bwidth, uwidth, owidth };
	jint heights[4] = { cheight, bheight, uheight, oheight };
	const char *names = "cbuo";
	int layers = 0;
	jint rc = withCard();
	note("PrintImage(");
	for (int i = 0; i < 4; i++) {
		note(i > 0 ? ", %c=" : "%c=", names[i]);
		if (data[i] == NULL) {
			note("none");
			continue;
		}
		layers++;
		note("%dx%d %d bytes", widths[i], heights[i], (*env)->GetArrayLength(env, data[i]));
		if (rc == SM_SUCCESS && !bmpMatches(env, data[i], widths[i], heights[i]))
			rc = SM_F_IMAGELOAD;
	}
	note(")");
	if (rc == SM_SUCCESS && layers == 0)
		rc = SM_F_NOPRINTDATA;
	if (rc == SM_SUCCESS)
		counters[IMAGE_COUNT]++;
	return done(rc);
}

////////////////////////
// Magnetic Stripe(s) //
////////////////////////

// Each byte XOR the key's, as hex.
static char *encipher(const char *plain, const char *key) {
	size_t length = strlen(plain), keyLength = strlen(key);
	char *hex = malloc(2 * length + 1);
	for (size_t i = 0; i < length; i++)
		sprintf(hex + 2 * i, "%02X", (unsigned char) (plain[i] ^ key[i % keyLength]));
	hex[2 * length] = 0;
	return hex;
}

static char *decipher(const char *hex, const char *key) {
	size_t length = strlen(hex) / 2, keyLength = strlen(key);
	char *plain = malloc(length + 1);
	unsigned int byte;
	for (size_t i = 0; i < length; i++) {
		sscanf(hex + 2 * i, "%2X", &byte);
		plain[i] = (char) (byte ^ (unsigned char) key[i % keyLength]);
	}
	plain[length] = 0;
	return plain;
}

// Stores each non-null track on the card, for aes enciphered with the key.
static jint writeTracks(JNIEnv *env, const char *call, jboolean checkAfterWriting, jstring track1, jstring track2, jstring track3, int aes,
		jstring key) {
	jstring given[3] = { track1, track2, track3 };
	char *plain[3], *keyText = text(env, key);
	jint rc = withCard();
	note("%s(checkAfterWriting=%d", call, checkAfterWriting);
	if (rc == SM_SUCCESS && aes && (keyText == NULL || keyText[0] == 0))
		rc = SM_F_INVALIDPARAM;
	for (int i = 0; i < 3; i++) {
		plain[i] = text(env, given[i]);
		note(", track%d=%s", i + 1, shown(plain[i]));
	}
	note(")");
	for (int i = 0; i < 3; i++) {
		if (rc == SM_SUCCESS && plain[i] != NULL) {
			keep(&tracks[i], aes ? encipher(plain[i], keyText) : strdup(plain[i]));
			keep(&trackKeys[i], aes ? strdup(keyText) : NULL);
		}
		free(plain[i]);
	}
	free(keyText);
	return done(rc);
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_WriteMS(JNIEnv *env, jobject self, jboolean checkAfterWriting, jstring track1, jstring track2,
		jstring track3) {
	return writeTracks(env, "WriteMS", checkAfterWriting, track1, track2, track3, 0, NULL);
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_WriteAESMS(JNIEnv *env, jobject self, jboolean checkAfterWriting, jstring track1, jstring track2,
		jstring track3, jstring key) {
	return writeTracks(env, "WriteAESMS", checkAfterWriting, track1, track2, track3, 1, key);
}

JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_ReadMS(JNIEnv *env, jobject self, jobjectArray result) {
	jint rc = withCard();
	note("ReadMS()");
	if (rc == SM_SUCCESS && (result == NULL || (*env)->GetArrayLength(env, result) < 3))
		rc = SM_F_INVALIDPARAM;
	if (rc == SM_SUCCESS) {
		counters[MAGNET_COUNT]++;
		for (int i = 0; i < 3; i++)
			(*env)->SetObjectArrayElement(env, result, i, tracks[i] != NULL ? (*env)->NewStringUTF(env, tracks[i]) : NULL);
	}
	return done(rc);
}

// Reads track trackNo as stored, or for aes deciphered with the key that wrote it.
static jstring readTrack(JNIEnv *env, const char *call, jint trackNo, int aes, jstring key) {
	char *keyText = text(env, key);
	char *value = NULL;
	jint rc = withCard();
	note("%s(%d)", call, trackNo);
	if (rc == SM_SUCCESS && (trackNo < 1 || trackNo > 3))
		rc = SM_F_INVALIDPARAM;
	if (rc == SM_SUCCESS) {
		counters[MAGNET_COUNT]++;
		if (!aes)
			value = tracks[trackNo - 1] != NULL ? strdup(tracks[trackNo - 1]) : NULL;
		else if (keyText == NULL || trackKeys[trackNo - 1] == NULL || strcmp(keyText, trackKeys[trackNo - 1]) != 0)
			rc = MCA_F_READMAG;
		else
			value = decipher(tracks[trackNo - 1], keyText);
	}
	free(keyText);
	done(rc);
	jstring result = value != NULL ? (*env)->NewStringUTF(env, value) : NULL;
	free(value);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_welrono_MCASmart_ReadMagneticTrack(JNIEnv *env, jobject self, jint trackNo) {
	return readTrack(env, "ReadMagneticTrack", trackNo, 0, NULL);
}

JNIEXPORT jstring JNICALL Java_com_welrono_MCASmart_ReadAESMagneticTrack(JNIEnv *env, jobject self, jint trackNo, jstring key) {
	return readTrack(env, "ReadAESMagneticTrack", trackNo, 1, key);
}

// The key is the text 0x followed by an even number of hex digits.
JNIEXPORT jint JNICALL Java_com_welrono_MCASmart_SetAESKey(JNIEnv *env, jobject self, jstring pwd, jbyteArray key) {
	jint rc = ready(0);
	jsize length = key != NULL ? (*env)->GetArrayLength(env, key) : 0;
	char *keyText = calloc(length + 1, 1);
	note("SetAESKey()");
	if (rc == SM_SUCCESS)
		rc = checkPassword(env, pwd);
	if (length > 0)
		(*env)->GetByteArrayRegion(env, key, 0, length, (jbyte *) keyText);
	if (rc == SM_SUCCESS && (length < 4 || length % 2 != 0 || keyText[0] != '0' || keyText[1] != 'x'))
		rc = SM_F_INVALIDPARAM;
	for (int i = 2; rc == SM_SUCCESS && i < length; i++) {
		if (!isxdigit((unsigned char) keyText[i]))
			rc = SM_F_INVALIDPARAM;
	}
	if (rc == SM_SUCCESS)
		keep(&aesKey, keyText);
	else
		free(keyText);
	return done(rc);
}

////////////////
// CardIssuer //
////////////////

JNIEXPORT jboolean JNICALL Java_com_welrono_issue_CardIssuer_setLogPath(JNIEnv *env, jclass cls, jstring path) {
	char *file = text(env, path);
	if (logFile != NULL)
		fclose(logFile);
	logFile = file != NULL ? fopen(file, "a") : NULL;
	note("setLogPath(%s)", shown(file));
	free(file);
	return done(logFile != NULL ? SM_SUCCESS : SM_F_INVALIDPARAM) == SM_SUCCESS;
}

static void clearItems(void) {
	for (int i = 0; i < itemCount; i++) {
		free(items[i].text);
		free(items[i].label);
		free(items[i].font);
	}
	free(items);
	items = NULL;
	itemCount = 0;
}

// Keeps item id with all its arguments; text is NULL for image data of the given length.
static jint keepItem(JNIEnv *env, jint id, char *data, int length, jstring labelName, jint xPos, jint yPos, jint label_xPos, jstring fontName,
		jint fontSize, jint width, jint height, jint attributes, jboolean isRTL, jint printSide) {
	note("setPrintItem(%d)", id);
	if (id < 0) {
		free(data);
		return done(SM_F_INVALIDPARAM);
	}
	if (id >= itemCount) {
		items = realloc(items, (id + 1) * sizeof(Item));
		memset(items + itemCount, 0, (id + 1 - itemCount) * sizeof(Item));
		itemCount = id + 1;
	}
	Item *item = &items[id];
	free(item->label);
	free(item->font);
	keep(&item->text, data);
	*item = (Item) { 1, data, length, text(env, labelName), text(env, fontName), xPos, yPos, label_xPos, fontSize, width, height, attributes,
			isRTL, printSide };
	return done(SM_SUCCESS);
}

JNIEXPORT jint JNICALL Java_com_welrono_issue_CardIssuer_setPrintItem__I_3BLjava_lang_String_2IIILjava_lang_String_2IIIIZI(JNIEnv *env, jclass cls,
		jint id, jbyteArray data, jstring labelName, jint xPos, jint yPos, jint label_xPos, jstring fontname, jint fontsize, jint width, jint height,
		jint attributes, jboolean isRTL, jint printSide) {
	if (data == NULL) {
		note("setPrintItem(%d, data=null)", id);
		return done(SM_F_INVALIDPARAM);
	}
	return keepItem(env, id, NULL, (*env)->GetArrayLength(env, data), labelName, xPos, yPos, label_xPos, fontname, fontsize, width, height,
			attributes, isRTL, printSide);
}

JNIEXPORT jint JNICALL Java_com_welrono_issue_CardIssuer_setPrintItem__ILjava_lang_String_2Ljava_lang_String_2IIILjava_lang_String_2IIIIZI(JNIEnv *env,
		jclass cls, jint id, jstring data, jstring labelName, jint xPos, jint yPos, jint label_xPos, jstring fontName, jint fontSize, jint width,
		jint height, jint attributes, jboolean isRTL, jint printSide) {
	if (data == NULL) {
		note("setPrintItem(%d, data=null)", id);
		return done(SM_F_INVALIDPARAM);
	}
	return keepItem(env, id, text(env, data), 0, labelName, xPos, yPos, label_xPos, fontName, fontSize, width, height, attributes, isRTL,
			printSide);
}

JNIEXPORT jint JNICALL Java_com_welrono_issue_CardIssuer_deletePrintItems(JNIEnv *env, jclass cls) {
	note("deletePrintItems()");
	clearItems();
	return done(SM_SUCCESS);
}

// Takes a card, prints the items in id order, writes the non-null tracks, and ejects the card.
static jint issue(JNIEnv *env, jstring mag1, jstring mag2, jstring mag3, const char *options) {
	char *mags[3] = { text(env, mag1), text(env, mag2), text(env, mag3) };
	int used = 0;
	jint rc = ready(1);
	note("printAcard(track1=%s, track2=%s, track3=%s%s)", shown(mags[0]), shown(mags[1]), shown(mags[2]), options);
	if (rc == SM_SUCCESS && cardInside)
		rc = SM_F_CARDISINSIDE;
	for (int i = 0; i < itemCount; i++)
		used += items[i].used;
	if (rc == SM_SUCCESS && used == 0 && mags[0] == NULL && mags[1] == NULL && mags[2] == NULL)
		rc = SM_F_NOPRINTDATA;
	for (int i = 0; rc == SM_SUCCESS && i < itemCount; i++) {
		Item *item = &items[i];
		if (!item->used)
			continue;
		if (item->text != NULL)
			note(" item %d: text=\"%s\"", i, item->text);
		else
			note(" item %d: data=%d bytes", i, item->length);
		note(" label=%s x=%d y=%d labelx=%d font=%s size=%d width=%d height=%d bold=%d italic=%d underline=%d rtl=%d side=%d",
				shown(item->label), item->x, item->y, item->labelx, shown(item->font), item->size, item->width, item->height,
				(item->attributes & 0x01) != 0, (item->attributes & 0x02) != 0, (item->attributes & 0x04) != 0, item->rtl, item->side);
	}
	if (rc == SM_SUCCESS) {
		counters[IMAGE_COUNT]++;
		clearItems();
	}
	for (int i = 0; i < 3; i++)
		free(mags[i]);
	return done(rc);
}

JNIEXPORT jint JNICALL Java_com_welrono_issue_CardIssuer_printAcard__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env,
		jclass cls, jstring mag1, jstring mag2, jstring mag3) {
	return issue(env, mag1, mag2, mag3, "");
}

JNIEXPORT jint JNICALL Java_com_welrono_issue_CardIssuer_printAcard__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2ZS(JNIEnv *env,
		jclass cls, jstring mag1, jstring mag2, jstring mag3, jboolean isHico, jshort colored) {
	char options[64];
	snprintf(options, sizeof options, ", isHico=%d, colored=%d", isHico, colored);
	return issue(env, mag1, mag2, mag3, options);
}
