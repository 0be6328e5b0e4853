"""Maven build step (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
target/aar (target/aar-test for tests), rewrites their res/ where Debian's aapt (aapt1) can't read it,
links them with src/main/res into target/resources.ap_, writes the library R classes to
target/generated-sources/r and Robolectric's test_config.properties."""
import glob, io, os, re, subprocess, zipfile

T = 'target'
FIRST = ('material', 'appcompat')


def unpack_classes(aar, into):
    for name in aar.namelist():
        if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
            zipfile.ZipFile(io.BytesIO(aar.read(name))).extractall(into)


def rewrite(path, text, macros):
    if '/values' in path:
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
        text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
        text = re.sub(r'<attr format="[^"]*" (name="android:)', r'<attr \1', text)
        text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)
    else:
        text = text.replace('"@id/', '"@+id/')
        text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
    return re.sub(r'@android:color/system_\w+', '#808080', text)


def dedupe(block):
    seen = set()

    def once(m):
        if m.group(1) in seen:
            return ''
        seen.add(m.group(1))
        return m.group(0)
    return re.sub(r'<attr name="([^"]+)"[^>]*/>', once, block.group(0))


aars = sorted(glob.glob(T + '/aar/*.aar'), key=lambda a: (not os.path.basename(a).startswith(FIRST), a))
macros, packages, res_dirs = {}, [], []
for path in aars:
    with zipfile.ZipFile(path) as aar:
        for name in aar.namelist():
            if name.startswith('res/values') and name.endswith('.xml'):
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', aar.read(name).decode()))
for path in aars:
    lib = os.path.basename(path)[:-4]
    with zipfile.ZipFile(path) as aar:
        unpack_classes(aar, T + '/classes')
        package = re.search(r'package="([^"]+)"', aar.read('AndroidManifest.xml').decode()).group(1)
        res = [n for n in aar.namelist() if n.startswith('res/') and not n.endswith('/')]
        if res or ('R.txt' in aar.namelist() and aar.read('R.txt').strip()):
            packages.append(package)
        for name in res:
            out = os.path.join(T, 'res', lib, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            data = aar.read(name)
            if name.endswith('.xml'):
                data = rewrite(name, data.decode(), macros).encode()
            with open(out, 'wb') as f:
                f.write(data)
        if res:
            res_dirs += ['-S', os.path.join(T, 'res', lib, 'res')]
for path in glob.glob(T + '/aar-test/*.aar'):
    with zipfile.ZipFile(path) as aar:
        unpack_classes(aar, T + '/test-classes')

os.makedirs(T + '/generated-sources/r', exist_ok=True)
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                '-M', 'src/main/AndroidManifest.xml', '-I', '/usr/share/android-framework-res/framework-res.apk',
                '-S', 'src/main/res', *res_dirs, '-F', T + '/resources.ap_', '-J', T + '/generated-sources/r',
                '--custom-package', packages[0], '--extra-packages', ':'.join(packages[1:])], check=True)
os.makedirs(T + '/test-classes/com/android/tools', exist_ok=True)
with open(T + '/test-classes/com/android/tools/test_config.properties', 'w') as f:
    f.write('android_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_resource_apk=%s/%s/resources.ap_\n'
            'android_merged_assets=%s/src/main/assets\nandroid_custom_package=tellalio.me.flashgames\n'
            % (os.getcwd(), os.getcwd(), T, os.getcwd()))
