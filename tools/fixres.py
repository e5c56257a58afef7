#!/usr/bin/env python3
"""Copy every library's res/ to <target>/android/libres/<lib>/res, rewritten so aapt v1 links it.

usage: fixres.py <libs aar dir> <app target dir>

<libs aar dir> holds one unpacked AAR per directory (<groupId>.<artifactId>-<version>/res, R.txt,
AndroidManifest.xml). Debian's aapt v1 (API 29 framework) cannot read raw AAR res; the fixes
(build-facts.md Q3) are:
  1. <id name="x"/> in values                      -> <item type="id" name="x"/>
  2. <macro name="m">v</macro>                      -> removed; every @macro/m replaced by v
  3. <attr name="android:x" format=".."/> in a declare-styleable -> format removed
  4. "@id/x" in layouts and other non-values XML    -> "@+id/x"
  5. directories qualified -v30 or higher           -> skipped (they use API 30+ framework symbols)
  6. android: attrs unknown to framework-res (API 29), e.g. android:lStar -> dropped from styleables,
     styles and XML files; the styleable ones are listed in <target>/android/dropped-attrs.tsv so
     genr.py can put them back into the R styleable arrays
  7. <dimen name="x">30%</dimen>                     -> <item name="x" type="dimen">30%</item>

Writes <target>/android/libres/order.txt: the res dirs to pass to aapt, dependents first
(a library's R.txt holds its dependencies' symbols too, so the bigger R.txt goes first).
"""
import os, re, shutil, subprocess, sys

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MAX_API = 29

RE_ID = re.compile(r'<id(\s[^>]*?)\s*/>')
RE_ID_BODY = re.compile(r'<id(\s[^>]*?)>[^<]*</id>')
RE_MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
RE_MACRO_REF = re.compile(r'@macro/([A-Za-z0-9_.]+)')
RE_STYLEABLE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
RE_STYLEABLE_NAME = re.compile(r'name="([^"]+)"')
# <attr .../> and <attr ...>...</attr> naming an android: attr (attributes in any order)
RE_ANDROID_ATTR_SELF = re.compile(r'<attr\b(?=[^>]*\sname="android:([A-Za-z0-9_]+)")[^>]*?/>\s*')
RE_ANDROID_ATTR_BLOCK = re.compile(r'<attr\b(?=[^>]*\sname="android:([A-Za-z0-9_]+)")[^>]*(?<!/)>.*?</attr>\s*', re.S)
RE_FORMAT = re.compile(r'\s+format="[^"]*"')
RE_ANDROID_ITEM = re.compile(r'<item\b(?=[^>]*\sname="android:([A-Za-z0-9_]+)")[^>]*?(?:/>|(?<!/)>.*?</item>)\s*', re.S)
RE_DIMEN_PCT = re.compile(r'<dimen(\s+name="[^"]+")\s*>(\s*-?[0-9.]+%p?\s*)</dimen>')
RE_XML_ANDROID_ATTR = re.compile(r'\s+android:([A-Za-z0-9_]+)\s*=\s*"[^"]*"')
RE_AT_ID = re.compile(r'"@id/')


def framework_attrs(cache):
    """Public android:attr names of framework-res.apk (the API the link runs against)."""
    if os.path.exists(cache):
        return set(open(cache).read().split())
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], check=True,
                         capture_output=True, text=True).stdout
    names = set(re.findall(r'spec resource 0x0101[0-9a-f]{4} android:attr/([A-Za-z0-9_]+):', out))
    with open(cache, 'w') as f:
        f.write('\n'.join(sorted(names)) + '\n')
    return names


def too_new(dirname):
    for q in dirname.split('-')[1:]:
        m = re.fullmatch(r'v(\d+)', q)
        if m and int(m.group(1)) > MAX_API:
            return True
    return False


def collect_macros(libs):
    macros = {}
    for lib, res in libs:
        for d in os.listdir(res):
            if not d.startswith('values'):
                continue
            for f in os.listdir(os.path.join(res, d)):
                if f.endswith('.xml'):
                    s = open(os.path.join(res, d, f), encoding='utf-8', errors='replace').read()
                    if '<macro' in s:
                        for name, val in RE_MACRO.findall(s):
                            macros[name] = val.strip()
    # resolve macros that name other macros
    def resolve(v, depth=0):
        if depth > 20:
            raise SystemExit('fixres: macro loop at ' + v)
        return RE_MACRO_REF.sub(lambda m: resolve(macros[m.group(1)], depth + 1)
                                if m.group(1) in macros else m.group(0), v)
    return {k: resolve(v) for k, v in macros.items()}


def fix_values(s, known, macros, dropped, lib):
    if '<id' in s:
        s = RE_ID.sub(r'<item type="id"\1/>', s)
        s = RE_ID_BODY.sub(r'<item type="id"\1/>', s)
    if '<macro' in s:
        s = RE_MACRO.sub('', s)
    if '@macro/' in s:
        s = RE_MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), s)
    if '<declare-styleable' in s:
        def styleable(m):
            head, body, tail = m.groups()
            sname = RE_STYLEABLE_NAME.search(head).group(1)
            def self_closed(a):
                if a.group(1) not in known:
                    dropped.add((lib, sname, a.group(1)))
                    return ''
                return RE_FORMAT.sub('', a.group(0))
            def block(a):
                if a.group(1) not in known:
                    dropped.add((lib, sname, a.group(1)))
                    return ''
                return a.group(0)
            body = RE_ANDROID_ATTR_SELF.sub(self_closed, body)
            body = RE_ANDROID_ATTR_BLOCK.sub(block, body)
            return head + body + tail
        s = RE_STYLEABLE.sub(styleable, s)
    if 'name="android:' in s:
        s = RE_ANDROID_ITEM.sub(lambda m: m.group(0) if m.group(1) in known else '', s)
        # a top-level <attr name="android:x"/> outside styleables names a framework attr; drop unknown ones
        s = RE_ANDROID_ATTR_SELF.sub(lambda m: m.group(0) if m.group(1) in known else '', s)
    if '%' in s and '<dimen' in s:
        s = RE_DIMEN_PCT.sub(r'<item\1 type="dimen">\2</item>', s)
    return s


def fix_xml(s, known, macros):
    if '@macro/' in s:
        s = RE_MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), s)
    if '"@id/' in s:
        s = RE_AT_ID.sub('"@+id/', s)
    if 'android:' in s:
        s = RE_XML_ANDROID_ATTR.sub(lambda m: m.group(0) if m.group(1) in known else '', s)
    return s


def main():
    aar_dir, target = sys.argv[1], sys.argv[2]
    if not os.path.isdir(aar_dir):
        raise SystemExit('fixres: no library dir ' + aar_dir + ' (build the libs module first)')
    android = os.path.join(target, 'android')
    out_root = os.path.join(android, 'libres')
    if os.path.exists(out_root):
        shutil.rmtree(out_root)
    os.makedirs(out_root)
    known = framework_attrs(os.path.join(android, 'framework-attrs.txt'))

    libs = []
    for lib in sorted(os.listdir(aar_dir)):
        res = os.path.join(aar_dir, lib, 'res')
        if os.path.isdir(res) and any(os.scandir(res)):
            libs.append((lib, res))
    macros = collect_macros(libs)
    dropped = set()
    order = []
    for lib, res in libs:
        out_res = os.path.join(out_root, lib, 'res')
        nfiles = 0
        for d in sorted(os.listdir(res)):
            src_d = os.path.join(res, d)
            if not os.path.isdir(src_d) or too_new(d):
                continue
            dst_d = os.path.join(out_res, d)
            os.makedirs(dst_d, exist_ok=True)
            is_values = d == 'values' or d.startswith('values-')
            for f in os.listdir(src_d):
                sp, dp = os.path.join(src_d, f), os.path.join(dst_d, f)
                if not f.endswith('.xml'):
                    shutil.copyfile(sp, dp)
                    nfiles += 1
                    continue
                s = open(sp, encoding='utf-8', errors='replace').read()
                s = fix_values(s, known, macros, dropped, lib) if is_values else fix_xml(s, known, macros)
                with open(dp, 'w', encoding='utf-8') as o:
                    o.write(s)
                nfiles += 1
        if nfiles:
            rtxt = os.path.join(aar_dir, lib, 'R.txt')
            size = os.path.getsize(rtxt) if os.path.exists(rtxt) else 0
            order.append((-size, lib, out_res))
    order.sort()
    with open(os.path.join(out_root, 'order.txt'), 'w') as f:
        for _, _, p in order:
            f.write(p + '\n')
    with open(os.path.join(android, 'dropped-attrs.tsv'), 'w') as f:
        for lib, sname, attr in sorted(dropped):
            f.write('%s\t%s\t%s\n' % (lib, sname, attr))


if __name__ == '__main__':
    main()
