#!/usr/bin/env python3
"""Android steps of the Maven build, run before compiling (see pom.xml).

1. Unpacks each AAR that Maven copied to target/aars: its classes.jar and libs/*.jar go into
   target/classes (so javac, kotlinc and the tests see them), its res/ is rewritten into a form
   that Debian's aapt (Android 10) reads.
2. Runs aapt on src/main/res and the libraries' res: R classes for the app
   (com.zenvavan.communicatorgo6play and com.zenvavan.glocomgo) and each library, and the
   resource apk that Robolectric reads.
3. Copies src/main/java, less the files in build-excludes.txt, to target/src-main: the build
   compiles that copy (the profile `all` compiles src/main/java itself).
4. Writes the test config that points Robolectric at the manifest and the resource apk.

Usage: android.py BASEDIR TARGETDIR
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
SECOND_R_PACKAGE = 'com.zenvavan.glocomgo'


def newest(paths):
    stamp = 0
    for top in paths:
        if os.path.isfile(top):
            stamp = max(stamp, os.path.getmtime(top))
        for root, _dirs, files in os.walk(top):
            for name in files:
                stamp = max(stamp, os.path.getmtime(os.path.join(root, name)))
    return stamp


def unpack_aars(target):
    aars = os.path.join(target, 'aars')
    classes = os.path.join(target, 'classes')
    libraries = []
    fresh = not os.path.isdir(classes)
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith('.aar'):
            continue
        folder = os.path.join(target, 'aar', name[:-4])
        if not os.path.isdir(folder):
            with zipfile.ZipFile(os.path.join(aars, name)) as aar:
                aar.extractall(folder)
        stamp = os.path.join(folder, '.classes-done')
        if not os.path.exists(stamp) or fresh:
            jars = [os.path.join(folder, 'classes.jar')]
            libs = os.path.join(folder, 'libs')
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
            for jar in jars:
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes)
            open(stamp, 'w').close()
        libraries.append(folder)
    return libraries


def library_package(folder):
    with open(os.path.join(folder, 'AndroidManifest.xml'), encoding='utf-8') as f:
        match = re.search(r'package="([^"]+)"', f.read())
    return match.group(1) if match else None


API_DIR = re.compile(r'-v(\d+)$')


def rewrite_res(folder, out):
    """Copies a library's res/ into a form that aapt of Android 10 accepts."""
    res = os.path.join(folder, 'res')
    if os.path.isdir(out):
        shutil.rmtree(out)
    os.makedirs(out)
    if not os.path.isdir(res):
        return False
    macros = {}
    files = []
    for sub in sorted(os.listdir(res)):
        m = API_DIR.search(sub)
        if m and int(m.group(1)) > 29:
            continue
        for name in sorted(os.listdir(os.path.join(res, sub))):
            path = os.path.join(res, sub, name)
            files.append((sub, name, path))
            if sub.startswith('values') and name.endswith('.xml'):
                with open(path, encoding='utf-8') as f:
                    for mname, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()):
                        macros[mname] = value.strip()
    for sub, name, path in files:
        os.makedirs(os.path.join(out, sub), exist_ok=True)
        dest = os.path.join(out, sub, name)
        if not name.endswith('.xml'):
            shutil.copyfile(path, dest)
            continue
        with open(path, encoding='utf-8') as f:
            text = f.read()
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), '@null'), text)
        if sub.startswith('values'):
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                          r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
            text = re.sub(r'<attr format="[^"]*" (name="android:[A-Za-z]+")', r'<attr \1', text)
            text = re.sub(r'(<attr name="android:[A-Za-z]+") format="[^"]*"', r'\1', text)
            text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        else:
            text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
        if sub.startswith('layout'):
            text = re.sub(r'"@id/', '"@+id/', text)
        with open(dest, 'w', encoding='utf-8') as f:
            f.write(text)
    return True


def run_aapt(base, target, libraries):
    manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
    app_res = os.path.join(base, 'src/main/res')
    gen = os.path.join(target, 'generated-sources/r')
    apk = os.path.join(target, 'resources.ap_')
    stamp = os.path.join(target, 'aapt.stamp')
    inputs = [manifest, app_res, os.path.join(base, 'src/main/assets'), os.path.join(base, 'pom.xml'), __file__]
    if os.path.exists(stamp) and os.path.exists(apk) and os.path.getmtime(stamp) >= newest(inputs):
        return
    packages = [SECOND_R_PACKAGE]
    res_dirs = []
    for folder in libraries:
        out = os.path.join(target, 'aar-res', os.path.basename(folder))
        if rewrite_res(folder, out):
            res_dirs.append(out)
            package = library_package(folder)
            if package and package not in packages:
                packages.append(package)
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-S', app_res]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-J', gen, '-F', apk, '--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)
    open(stamp, 'w').close()


def sync_sources(base, target):
    src = os.path.join(base, 'src/main/java')
    out = os.path.join(target, 'src-main')
    with open(os.path.join(base, 'build-excludes.txt'), encoding='utf-8') as f:
        excluded = {line.strip() for line in f if line.strip() and not line.startswith('#')}
    wanted = set()
    for root, _dirs, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), src)
            if rel not in excluded:
                wanted.add(rel)
    for root, _dirs, files in os.walk(out):
        for name in files:
            path = os.path.join(root, name)
            if os.path.relpath(path, out) not in wanted:
                os.remove(path)
    for rel in wanted:
        source, dest = os.path.join(src, rel), os.path.join(out, rel)
        if not os.path.exists(dest) or os.path.getmtime(dest) != os.path.getmtime(source):
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(source, dest)


def write_test_config(base, target):
    folder = os.path.join(target, 'test-classes/com/android/tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
        f.write('android_custom_package=com.zenvavan.communicatorgo6play\n')


def main():
    base, target = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
    libraries = unpack_aars(target)
    run_aapt(base, target, libraries)
    sync_sources(base, target)
    write_test_config(base, target)


if __name__ == '__main__':
    main()
