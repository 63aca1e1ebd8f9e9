#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  android-res.sh BASEDIR TARGETDIR
# 0. writes target/android/AndroidManifest.xml from src/main/AndroidManifest.xml with
#    ${applicationId} replaced by BuildConfig.APPLICATION_ID (as Gradle's manifest placeholders)
#    and BuildConfig's version code and name
# 1. unzips every AAR that maven-dependency-plugin copied to target/aar/{main,test}
# 2. puts their classes.jar (+ libs/*.jar) into target/classes (main) / target/test-classes (test)
# 3. runs aapt1 over app res + every AAR's res + stubs/res/<package> -> target/android/resources.ap_
#    and R.java for the app packages and every library package that has an R.txt
set -euo pipefail
BASE=$1; T=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_EXTRA_PKGS=${APP_EXTRA_PKGS:-dradanex.quamelio.terminal}
APP_ID=$(sed -n 's/.*String APPLICATION_ID = "\([^"]*\)".*/\1/p' "$BASE/src/main/java/dradanex/quamelio/terminal/BuildConfig.java")
VERSION_CODE=$(sed -n 's/.*int VERSION_CODE = \([0-9]*\);.*/\1/p' "$BASE/src/main/java/dradanex/quamelio/terminal/BuildConfig.java")
VERSION_NAME=$(sed -n 's/.*String VERSION_NAME = "\([^"]*\)".*/\1/p' "$BASE/src/main/java/dradanex/quamelio/terminal/BuildConfig.java")
OUT=$T/android; EX=$OUT/aars; GEN=$T/generated-sources/r
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$OUT" "$GEN"; mkdir -p "$EX" "$GEN" "$OUT/assets" "$OUT/aapt-java" "$T/classes" "$T/test-classes"
MANIFEST=$OUT/AndroidManifest.xml
# the version of BuildConfig goes into the manifest as Gradle writes it (versionCode, versionName)
sed "s/\${applicationId}/$APP_ID/g; s/package=\"$APP_ID\"/& android:versionCode=\"$VERSION_CODE\" android:versionName=\"$VERSION_NAME\"/" \
  "$BASE/src/main/AndroidManifest.xml" > "$MANIFEST"
# string APP_ID = the application id (as Gradle's resValue)
mkdir -p "$OUT/res-gen/values"
printf '<?xml version="1.0" encoding="utf-8"?>\n<resources><string name="APP_ID" translatable="false">%s</string></resources>\n' "$APP_ID" > "$OUT/res-gen/values/app_id.xml"

unz() { unzip -qq -o "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.version' 2>/dev/null || [ $? -eq 11 ]; }

RES_ARGS=(); LIBS=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar); d=$EX/$n
    mkdir -p "$d"; unz "$aar" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      for km in $(unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null); do
        [ -e "$dest/$km" ] && ! unzip -p "$j" "$km" | cmp -s - "$dest/$km" &&
          echo "WARN: $km of $n overwrites another module's copy" >&2
      done
      unz "$j" "$dest"
    done
    [ $scope = main ] || continue
    # a pre-androidx support library is here for the classes a served library calls; its
    # resources repeat androidx core's under the same names, so they stay out
    case $n in com.android.support.*) continue ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      RES_ARGS+=(-S "$d/res")
      [ -d "$d/assets" ] && cp -r "$d/assets/." "$OUT/assets/"
    fi
    if [ -s "$d/R.txt" ]; then
      LIBS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)=$d/R.txt")
    fi
  done
done
# aapt1 can't read some things aapt2-era AARs contain: rewrite them in the unpacked copies
python3 - "$EX" <<'PY'
import os, re, sys
root = sys.argv[1]
import shutil
# resources for API 30+ may use attrs/colors framework-res 29 lacks: drop those config dirs
for r in [os.path.join(d, 'res') for d in os.listdir(root) if os.path.isdir(os.path.join(root, d, 'res'))]:
    r = os.path.join(root, r)
    for q in os.listdir(r):
        m = re.search(r'-v(\d+)$', q)
        if m and int(m.group(1)) >= 30: shutil.rmtree(os.path.join(r, q))
files = [os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs
         if f.endswith('.xml') and '/res/' in os.path.join(d, f)]
macros = {}
for f in files:
    if '/values' in f:
        for n, v in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
            macros[n] = v.strip()
def sub_macros(t):
    for _ in range(10):
        t2 = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], t)
        if t2 == t: break
        t = t2
    return t
def dedupe_styleable(m):
    seen, out = set(), []
    for line in m.group(0).split('\n'):
        a = re.match(r'\s*<attr name="([^"]+)"\s*/>\s*$', line)
        if a:
            if a.group(1) in seen: continue
            seen.add(a.group(1))
        out.append(line)
    return '\n'.join(out)
for f in files:
    t = open(f, encoding='utf-8').read(); o = t
    if '/values' in f:
        t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', t, flags=re.S)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<dimen name="([^"]+)">([0-9.]+%p?)</dimen>', r'<item name="\1" type="dimen">\2</item>', t)
        t = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe_styleable, t, flags=re.S)
        # a format on a reference to an android: attr is a redefinition for aapt1
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
        t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', t)
        # android:lStar (API 31) is unknown to framework-res 29: stand-in android:textFontWeight,
        # swapped back in R.java below (same sort position inside ColorStateListItem)
        t = t.replace('<attr name="android:lStar"/>', '<attr name="android:textFontWeight"/>')
    else:
        # aapt2 accepts forward references to ids; aapt1 wants them declared: @id/ -> @+id/
        t = re.sub(r'="@id/', '="@+id/', t)
    t = sub_macros(t)
    if t != o: open(f, 'w', encoding='utf-8').write(t)
# a style of values/ whose parent (named, or implied by its dotted name) has a value only under a
# qualifier (snackbar's SnackBar is in values-sw600dp-v13 alone): aapt1 links the parent anyway,
# and AssetManager2 (Robolectric's binary resources, Android 9+) fails the whole style when the
# parent has no value for the config in use. An empty default parent keeps the style's own items.
styles = {}   # res dir -> {qualifier -> [(name, parent or None)]}
for f in files:
    if '/values' not in f: continue
    r, q = os.path.dirname(os.path.dirname(f)), os.path.basename(os.path.dirname(f))
    for a in re.findall(r'<style\b([^>]*?)/?>', open(f, encoding='utf-8').read()):
        n = re.search(r'name="([^"]+)"', a).group(1); p = re.search(r'parent="([^"]*)"', a)
        par = re.sub(r'^@?(style/)?', '', p.group(1)) if p else n.rpartition('.')[0]
        styles.setdefault(r, {}).setdefault(q, []).append((n, par or None))
default = {n for qs in styles.values() for n, _ in qs.get('values', [])}
for r, qs in styles.items():
    qualified = {n for q, ss in qs.items() if q != 'values' for n, _ in ss}
    missing = sorted({p for _, p in qs.get('values', []) if p and p not in default and p in qualified})
    if missing:
        with open(os.path.join(r, 'values', 'default-parents.xml'), 'w', encoding='utf-8') as f:
            f.write('<resources>\n' + ''.join(f'  <style name="{n}" parent=""/>\n' for n in missing) + '</resources>\n')
PY
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$OUT/assets/"
# library stand-ins carry their res as stubs/res/<package>/: compiled with the app's, and an R for
# that package with the symbols of its own R.txt (aapt over that folder alone)
for d in "$BASE"/stubs/res/*/; do
  [ -d "$d" ] || continue
  pkg=$(basename "$d"); s=$OUT/stubs/$pkg; mkdir -p "$s"
  printf '<manifest package="%s"/>\n' "$pkg" > "$s/AndroidManifest.xml"
  aapt package -f -m -M "$s/AndroidManifest.xml" -S "$d" -I "$FW" -J "$s" --output-text-symbols "$s"
  RES_ARGS+=(-S "$d"); LIBS+=("$pkg=$s/R.txt")
done
echo "aapt: ${#RES_ARGS[@]} res args"
aapt package -f -m --auto-add-overlay --no-version-vectors -0 arsc \
  -M "$MANIFEST" \
  -S "$BASE/src/main/res" -S "$OUT/res-gen" "${RES_ARGS[@]}" \
  -A "$OUT/assets" \
  -I "$FW" \
  -J "$OUT/aapt-java" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
# attrs get type id 4 (0x7f04xxxx), as lv/dradanex/core/android/R.java names them
python3 "$BASE/tools/attr-type.py" "$OUT/resources.ap_" "$OUT/R.txt" 4
# android:lStar (0x01010647) back where the stand-in android:textFontWeight went
sed -i -e 's/ColorStateListItem_android_textFontWeight/ColorStateListItem_android_lStar/' \
  -e '/^int\[\] styleable ColorStateListItem /s/0x01010585/0x01010647/' "$OUT/R.txt"
# R.java: app packages get every symbol; a library package only the symbols of its own R.txt
python3 - "$OUT/R.txt" "$GEN" "$APP_ID $APP_EXTRA_PKGS" "${LIBS[@]}" <<'PY'
import os, sys
rtxt, gen, apps, libs = sys.argv[1], sys.argv[2], sys.argv[3].split(), sys.argv[4:]
full = {}   # (type, name) -> (javatype, value)
for line in open(rtxt):
    jt, typ, name, val = line.rstrip('\n').split(' ', 3)
    full[(typ, name)] = (jt, val)
def write(pkg, keys):
    by = {}
    for typ, name in sorted(keys):
        by.setdefault(typ, []).append(name)
    d = os.path.join(gen, *pkg.split('.')); os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write(f'/* generated from aapt R.txt */\npackage {pkg};\n\npublic final class R {{\n  private R() {{}}\n')
        for typ in sorted(by):
            f.write(f'  public static final class {typ} {{\n    private {typ}() {{}}\n')
            for name in by[typ]:
                jt, val = full[(typ, name)]
                f.write(f'    public static final {jt} {name} = {val};\n')
            f.write('  }\n')
        f.write('}\n')
for p in apps: write(p, full.keys())
for spec in libs:
    pkg, lib_rtxt = spec.split('=', 1)
    want = {tuple(l.split(' ', 3)[1:3]) for l in open(lib_rtxt) if l.strip()}
    write(pkg, [k for k in want if k in full])
PY
echo "aapt: wrote $OUT/resources.ap_ and $(find "$GEN" -name R.java | wc -l) R.java ($(du -sh "$GEN" | cut -f1))"
