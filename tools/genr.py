#!/usr/bin/env python3
"""Write the R classes from the app's R.txt (aapt v1 output).

usage: genr.py <R.txt> <libs aar dir> <dropped-attrs.tsv> <android-all jar> <java src dir> <app package> <out dir>

Writes into <out dir> (one R.java per package, all fields `public static final`):
  - the app package's R: every symbol of R.txt (replaces the R.java that aapt writes);
  - one slim R per library package: the names of that AAR's R.txt with the app's values, as AGP
    does. Names the link does not have get 0 (empty array for styleables);
  - one R per project package whose R the code names (`import x.y.R`, `import x.y.R as Z`,
    `x.y.R.string.name`): the app's own symbols (in R.txt but in no library R.txt) plus every
    symbol the code reads through an R class (`R.string.x`, `CommonR.color.y`, ...).
Android attrs that fixres.py dropped from library styleables (API 30+ attrs such as android:lStar)
are put back into the styleable arrays, with ids read from android.R$attr in the android-all jar;
each array is sorted and its index fields recomputed.
"""
import os, re, struct, sys, zipfile
from collections import OrderedDict, defaultdict

RE_SYM = re.compile(r'^int(\[\])? (\w+) (\w+) (.*)$')
RE_IMPORT = re.compile(r'^import\s+([A-Za-z0-9_.]+)\.R(?:\s+as\s+\w+)?\s*;?\s*$', re.M)
RE_FQ = re.compile(r'(?<![\w.])((?:[a-z][A-Za-z0-9_]*\.)+)R\.[a-z]+\.\w')
RE_USE = re.compile(r'\b\w*R\.(anim|animator|array|attr|bool|color|dimen|drawable|font|fraction|id|integer|'
                    r'interpolator|layout|menu|mipmap|navigation|plurals|raw|string|style|styleable|transition|xml)'
                    r'\.([A-Za-z_][A-Za-z0-9_]*)')
RE_PACKAGE = re.compile(r'package="([^"]+)"')
# android.R.attr ids seen dropped so far, for when the android-all jar is not at hand
FALLBACK_ATTR_IDS = {'lStar': 0x01010647}


def read_rtxt(path):
    """-> OrderedDict type -> OrderedDict name -> value (int, or list of ints for styleable arrays)."""
    syms = OrderedDict()
    with open(path) as f:
        for line in f:
            m = RE_SYM.match(line.strip())
            if not m:
                continue
            arr, t, n, v = m.groups()
            if arr:
                v = [int(x, 0) for x in v.strip('{} ').replace(',', ' ').split()]
            else:
                v = int(v, 0)
            syms.setdefault(t, OrderedDict())[n] = v
    return syms


def android_attr_ids(jar):
    """name -> id from the ConstantValue attributes of android/R$attr.class."""
    with zipfile.ZipFile(jar) as z:
        d = z.read('android/R$attr.class')
    pos = 8
    count, = struct.unpack_from('>H', d, pos); pos += 2
    cp = [None] * count
    i = 1
    while i < count:
        tag = d[pos]; pos += 1
        if tag == 1:
            ln, = struct.unpack_from('>H', d, pos); pos += 2
            cp[i] = d[pos:pos + ln].decode('utf-8', 'replace'); pos += ln
        elif tag == 3:
            cp[i], = struct.unpack_from('>i', d, pos); pos += 4
        elif tag in (4,):
            pos += 4
        elif tag in (5, 6):
            pos += 8; i += 1
        elif tag in (7, 8, 16, 19, 20):
            pos += 2
        elif tag in (9, 10, 11, 12, 17, 18):
            pos += 4
        elif tag == 15:
            pos += 3
        else:
            raise SystemExit('genr: bad constant pool tag %d in android/R$attr.class' % tag)
        i += 1
    pos += 6  # access, this, super
    n_if, = struct.unpack_from('>H', d, pos); pos += 2 + 2 * n_if
    n_f, = struct.unpack_from('>H', d, pos); pos += 2
    ids = {}
    for _ in range(n_f):
        _, name_i, _, n_a = struct.unpack_from('>HHHH', d, pos); pos += 8
        for _ in range(n_a):
            an, ln = struct.unpack_from('>HI', d, pos); pos += 6
            if cp[an] == 'ConstantValue':
                ci, = struct.unpack_from('>H', d, pos)
                ids[cp[name_i]] = cp[ci]
            pos += ln
    return ids


def put_back_dropped(app, dropped_tsv, jar):
    if not os.path.exists(dropped_tsv):
        return
    rows = [l.rstrip('\n').split('\t') for l in open(dropped_tsv) if l.strip()]
    if not rows:
        return
    if jar and os.path.isfile(jar):
        ids = android_attr_ids(jar)
    else:
        sys.stderr.write('genr: no android-all jar (%r); using the built-in ids of API 30+ attrs\n' % jar)
        ids = FALLBACK_ATTR_IDS
    st = app.setdefault('styleable', OrderedDict())
    for _, sname, attr in rows:
        if attr not in ids:
            sys.stderr.write('genr: android:%s is not in android.R$attr of %s; left out of %s\n'
                             % (attr, jar, sname))
            continue
        arr = st.get(sname)
        if not isinstance(arr, list):
            continue
        field = '%s_android_%s' % (sname, attr)
        if field in st:
            continue
        # children of this styleable: name -> attr id, then the new one
        kids = {k: arr[v] for k, v in st.items()
                if k.startswith(sname + '_') and not isinstance(v, list) and v < len(arr)}
        # a child name may also start with a longer styleable's name; keep those whose id matches
        kids[field] = ids[attr]
        new = sorted(set(arr) | {ids[attr]})
        st[sname] = new
        for k, a in kids.items():
            st[k] = new.index(a)


def java_class(pkg, syms):
    out = ['/* Generated by tools/genr.py from the aapt R.txt. Do not edit. */',
           'package %s;' % pkg, '', 'public final class R {', '    private R() {}']
    for t in sorted(syms):
        fields = syms[t]
        if not fields:
            continue
        out.append('    public static final class %s {' % t)
        out.append('        private %s() {}' % t)
        for n, v in fields.items():
            if isinstance(v, list):
                out.append('        public static final int[] %s = { %s };'
                           % (n, ', '.join('0x%08x' % x for x in v)))
            else:
                out.append('        public static final int %s = %s;'
                           % (n, ('0x%08x' % v) if t != 'styleable' else str(v)))
        out.append('    }')
    out.append('}')
    return '\n'.join(out) + '\n'


def write(out_dir, pkg, syms):
    d = os.path.join(out_dir, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    text = java_class(pkg, syms)
    p = os.path.join(d, 'R.java')
    if os.path.exists(p) and open(p).read() == text:
        return
    with open(p, 'w') as f:
        f.write(text)


def pick(app, names):
    """names: {type: {name: library value}} -> symbols with the app's values (0 / [] when missing)."""
    res = {}
    for t, ns in names.items():
        have = app.get(t, {})
        res[t] = OrderedDict((n, have.get(n, [] if isinstance(v, list) else 0)) for n, v in ns.items())
    return res


def scan_code(src):
    """-> (project R packages, {type: set of names read through any R class})."""
    pkgs, used = set(), defaultdict(set)
    for dp, dn, fn in os.walk(src):
        for f in fn:
            if not (f.endswith('.kt') or f.endswith('.java')):
                continue
            s = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
            if 'R.' not in s:
                continue
            pkgs.update(RE_IMPORT.findall(s))
            pkgs.update(m.rstrip('.') for m in RE_FQ.findall(s))
            for t, n in RE_USE.findall(s):
                used[t].add(n)
    pkgs.discard('android')
    return pkgs, used


def main():
    rtxt, aar_dir, dropped, jar, src, app_pkg, out = sys.argv[1:8]
    app = read_rtxt(rtxt)
    put_back_dropped(app, dropped, jar)

    # library packages and their R.txt names
    lib_names = defaultdict(lambda: defaultdict(OrderedDict))
    all_lib = defaultdict(set)
    for lib in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        r = os.path.join(aar_dir, lib, 'R.txt')
        man = os.path.join(aar_dir, lib, 'AndroidManifest.xml')
        if not os.path.exists(r) or os.path.getsize(r) == 0 or not os.path.exists(man):
            continue
        m = RE_PACKAGE.search(open(man, encoding='utf-8', errors='replace').read())
        if not m:
            continue
        for t, ns in read_rtxt(r).items():
            for n, v in ns.items():
                lib_names[m.group(1)][t][n] = v
                all_lib[t].add(n)
    write(out, app_pkg, app)
    for pkg, names in lib_names.items():
        if pkg == app_pkg:
            continue
        write(out, pkg, pick(app, names))

    pkgs, used = scan_code(src)
    own = {t: [n for n in ns if n not in all_lib.get(t, ())] for t, ns in app.items()}
    proj = {}
    for t, ns in app.items():
        keep = set(own.get(t, ())) | (used.get(t, set()) & set(ns))
        if t == 'styleable':  # a styleable comes with its index fields
            arrays = {n for n in keep if isinstance(ns[n], list)}
            keep |= {n for n in ns if not isinstance(ns[n], list) and n.rsplit('_', 1)[0] in arrays}
            keep |= {n for n in ns if not isinstance(ns[n], list) and any(n.startswith(a + '_') for a in arrays)}
        proj[t] = OrderedDict((n, v) for n, v in ns.items() if n in keep)
    for pkg in sorted(pkgs - set(lib_names) - {app_pkg}):
        write(out, pkg, proj)


if __name__ == '__main__':
    main()
