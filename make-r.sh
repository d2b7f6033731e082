#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin) after maven-dependency-plugin copied the AARs to target/aars:
# puts each AAR's classes into target/classes, then makes R and target/app.ap_ with Debian's aapt
# from src/main/res, the AARs' res and src/main/assets.
set -euo pipefail
cd target
mkdir -p aar generated-sources/r classes
res=() packages=() seen=" "
for f in aars/*.aar; do
    d=aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
    [ -f "$d/R.txt" ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
    [ -d "$d/res" ] || continue
    # androidx and support twins hold the same res, and aapt rejects it twice: each folder once.
    sum=$(cd "$d/res" && find . -type f -exec md5sum {} + | sort | md5sum | cut -c1-32)
    case "$seen" in *" $sum "*) continue ;; esac
    seen="$seen$sum "
    res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F app.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
