#!/bin/sh
# Packages src/main/res and the manifest with Debian's aapt into TARGET/resources.ap_.
# R.java stays the compiled R: values/public.xml, written here from it, gives every packaged
# resource the id that R.java holds. Usage: package-resources.sh TARGET
set -e
cd "$(dirname "$0")"
target=$1
res=$target/res
rm -rf "$res" && mkdir -p "$target" && cp -r src/main/res "$res"

# A symbol is declared public only where res/ defines it (aapt refuses any other).
awk '
/public static final class/ { type = $5 }
/public static final int/ {
    split($5, a, /[=;]/); name = a[1]; id = a[2]
    if (type == "style") gsub("_", ".", name)
    print type, name, id
}' src/main/java/net/ixbera/android/nationalflags/R.java |
while read -r type name id; do
    case $type in
    drawable|layout|raw)
        ls "$res"/$type*/"$name".* >/dev/null 2>&1 || continue ;;
    id)
        grep -rqs "@+id/$name\"" "$res"/layout* || continue
        echo "  <item type=\"id\" name=\"$name\"/>" ;;
    *)
        grep -qs "name=\"$name\"" "$res"/values/*.xml || continue ;;
    esac
    echo "  <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
done | { echo '<resources>'; cat; echo '</resources>'; } > "$res/values/public.xml"

aapt package -f -M src/main/AndroidManifest.xml -S "$res" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
