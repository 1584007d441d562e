/*
 * Stand-in for ETWinUsbLib.dll, the Windows-only native scanner library, which can't be had here.
 * It scans for real the USB devices in the folder named by USB_DEVICES_DIR (default
 * /sys/bus/usb/devices), laid out as Linux sysfs: one JSON object per device folder, in name
 * order, that holds a descriptors file of at least 18 bytes.
 */
#define _GNU_SOURCE
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *last_json;

static int visible(const struct dirent *entry) {
	return entry->d_name[0] != '.';
}

/* Reads the first line of dir/name into text; returns 0 when the file is absent. */
static int read_text(const char *dir, const char *name, char *text, size_t size) {
	char path[4096];
	snprintf(path, sizeof path, "%s/%s", dir, name);
	FILE *file = fopen(path, "r");
	if (!file)
		return 0;
	if (!fgets(text, (int)size, file))
		text[0] = '\0';
	fclose(file);
	text[strcspn(text, "\r\n")] = '\0';
	return 1;
}

/* Finds the first tty/<name> folder one level under dir, in name order. */
static int find_tty(const char *dir, char *tty, size_t size) {
	struct dirent **children, **ttys;
	int count = scandir(dir, &children, visible, alphasort), found = 0;
	for (int i = 0; i < count; i++) {
		char path[4096];
		snprintf(path, sizeof path, "%s/%s/tty", dir, children[i]->d_name);
		int ttyCount = found ? -1 : scandir(path, &ttys, visible, alphasort);
		for (int j = 0; j < ttyCount; j++) {
			if (!found)
				found = snprintf(tty, size, "%s", ttys[j]->d_name) > 0;
			free(ttys[j]);
		}
		if (ttyCount >= 0)
			free(ttys);
		free(children[i]);
	}
	if (count >= 0)
		free(children);
	return found;
}

static void put_string(FILE *out, const char *key, const char *value) {
	fprintf(out, ",\"%s\":\"", key);
	for (const unsigned char *c = (const unsigned char *)value; *c; c++) {
		if (*c == '"' || *c == '\\')
			fprintf(out, "\\%c", *c);
		else if (*c < 0x20)
			fprintf(out, "\\u%04x", *c);
		else
			fputc(*c, out);
	}
	fputc('"', out);
}

static char *scan_devices(size_t *length) {
	const char *root = getenv("USB_DEVICES_DIR");
	if (!root)
		root = "/sys/bus/usb/devices";
	char *json = NULL;
	FILE *out = open_memstream(&json, length);
	struct dirent **devices;
	int count = scandir(root, &devices, visible, alphasort), written = 0;
	fputc('[', out);
	for (int i = 0; i < count; i++) {
		char dir[4096], path[4096], text[1024], friendly[1300] = "", tty[256];
		unsigned char d[18];
		snprintf(dir, sizeof dir, "%s/%s", root, devices[i]->d_name);
		free(devices[i]);
		snprintf(path, sizeof path, "%s/descriptors", dir);
		FILE *file = fopen(path, "rb");
		size_t got = file ? fread(d, 1, sizeof d, file) : 0;
		if (file)
			fclose(file);
		if (got < sizeof d)
			continue;
		fprintf(out, "%s{\"bLength\":\"0x%02X\",\"bDescriptorType\":\"0x%02X\",\"bcdUSB\":\"0x%04X\","
				"\"bDeviceClass\":\"0x%02X\",\"bDeviceSubClass\":\"0x%02X\",\"bDeviceProtocol\":\"0x%02X\","
				"\"bMaxPacketSize0\":\"0x%02X\",\"idVendor\":\"0x%04X\",\"idProduct\":\"0x%04X\","
				"\"bcdDevice\":\"0x%04X\",\"iManufacturer\":\"0x%02X\",\"iProduct\":\"0x%02X\","
				"\"iSerialNumber\":\"0x%02X\",\"bNumConfigurations\":\"0x%02X\"",
				written++ ? "," : "", d[0], d[1], d[2] | d[3] << 8, d[4], d[5], d[6], d[7],
				d[8] | d[9] << 8, d[10] | d[11] << 8, d[12] | d[13] << 8, d[14], d[15], d[16], d[17]);
		if (read_text(dir, "manufacturer", text, sizeof text))
			put_string(out, "iManufacturerName", text);
		if (read_text(dir, "serial", text, sizeof text))
			put_string(out, "iSerialNumberName", text);
		if (read_text(dir, "product", text, sizeof text)) {
			put_string(out, "iProductName", text);
			strcpy(friendly, text);
		}
		if (find_tty(dir, tty, sizeof tty))
			snprintf(friendly + strlen(friendly), sizeof friendly - strlen(friendly), "%s(%s)", friendly[0] ? " " : "", tty);
		if (friendly[0])
			put_string(out, "friendlyName", friendly);
		fputc('}', out);
	}
	if (count >= 0)
		free(devices);
	fputc(']', out);
	fclose(out);
	return json;
}

/* The JSON array of all devices; the string stays valid until the next call. */
const char *CScanAllDevicesAsJson(void) {
	size_t length;
	free(last_json);
	last_json = scan_devices(&length);
	return last_json;
}

/* Writes the JSON, NUL-terminated and cut to fit, into outBuffer; returns its full length. */
int CScanAllDevicesAsJsonOut(char *outBuffer, int outBufferSize) {
	size_t length;
	char *json = scan_devices(&length);
	if (outBufferSize > 0) {
		size_t copied = length < (size_t)outBufferSize ? length : (size_t)outBufferSize - 1;
		memcpy(outBuffer, json, copied);
		outBuffer[copied] = '\0';
	}
	free(json);
	return (int)length;
}
