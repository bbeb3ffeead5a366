#!/bin/sh
# Builds the stand-in for the printer's native layer (see MCASmartL3JDLL.c) into the classes folder,
# where packaging puts it in MCASmart.jar as x64/MCASmartL3JDLL.dll, an ELF shared object under
# that name, with one-line placeholders for the vendor's SDK and the Windows C++ runtime, which
# checkInstall copies and nothing here loads.
# Usage: build.sh JAVA_HOME TARGET_FOLDER
set -e
out="$2/classes/x64"
mkdir -p "$out"
gcc -shared -fPIC -Wall -O2 -I"$1/include" -I"$1/include/linux" -I"$2/native" \
	-o "$out/MCASmartL3JDLL.dll" "$(dirname "$0")/MCASmartL3JDLL.c"
for f in SmartComm2.dll MCASmartLayer2Lib32.dll msvcr110.dll msvcp110.dll; do
	echo "placeholder for $f in the stand-in" > "$out/$f"
done
