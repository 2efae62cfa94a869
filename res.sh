# Run by Maven at generate-sources: unzips each AAR that Maven copied, puts its classes on the
# class path (target/classes) and compiles the resources with aapt, which writes every R class.
set -e
cd target
packages=com.hp.mss.hpprint
res=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf $dir && unzip -qo $aar -d $dir
  [ ! -f $dir/classes.jar ] || unzip -qo $dir/classes.jar -d classes
  [ ! -d $dir/res ] || res="$res -S $dir/res"
  packages=$packages:$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | head -1 | cut -d'"' -f2)
done
mkdir -p gen
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res \
  -S ../stubs/hpprint/res $res -I /usr/share/android-framework-res/framework-res.apk \
  -J gen -F resources.ap_ --extra-packages $packages
