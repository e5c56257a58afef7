#!/usr/bin/env python3
"""Transitive closure of the Android libraries, for libs/pom.xml.

Maven cannot compute it: the POMs name AAR dependencies without a <type>, so Maven asks for
jars that do not exist. This script downloads POMs round by round through a throwaway pom
(each dependency <type>pom</type> with exclusions *:*, `mvn dependency:resolve`), reads their
compile/runtime dependencies (parents, properties and dependencyManagement included), keeps the
highest version of each group:artifact, and applies tools/pins.txt. Gradle-published POMs also
count their own dependencyManagement (Gradle constraints) as version requests for artifacts
that are reached anyway.

Usage: python3 tools/closure.py [--repo LOCAL_REPO] [--out tools/libs-closure.txt]
Reads tools/libs-roots.txt and tools/pins.txt; writes group:artifact:version:type lines.
"""
import argparse
import fnmatch
import os
import re
import subprocess
import sys
import tempfile
import xml.etree.ElementTree as ET

TOOLS = os.path.dirname(os.path.abspath(__file__))
NS = '{http://maven.apache.org/POM/4.0.0}'


def read_lines(path):
    with open(path) as f:
        for line in f:
            line = line.split('#', 1)[0].strip()
            if line:
                yield line


def read_pins(path):
    """pins.txt: `group:artifact version` (glob allowed), or `exclude group:artifact`."""
    pins, excludes = [], []
    for line in read_lines(path):
        words = line.split()
        if words[0] == 'exclude':
            excludes.append(words[1])
        else:
            pins.append((words[0], words[1]))
    return pins, excludes


def version_key(v):
    parts = []
    for tok in re.split(r'[.\-]', v):
        if tok.isdigit():
            parts.append((2, int(tok), ''))
        else:
            m = re.match(r'([a-zA-Z]+)(\d*)$', tok)
            name, num = (m.group(1).lower(), int(m.group(2) or 0)) if m else (tok, 0)
            rank = {'alpha': -4, 'a': -4, 'beta': -3, 'b': -3, 'milestone': -2, 'm': -2,
                    'rc': -1, 'cr': -1}.get(name, 0)
            if name in ('final', 'ga', 'release'):
                continue
            parts.append((0 if rank else 1, rank, name))
            parts.append((2, num, ''))
    while parts and parts[-1] == (2, 0, ''):
        parts.pop()
    return parts


def plain_version(v):
    """A single version from a version or a range ([1.7.6] -> 1.7.6, [1.0,2.0) -> 1.0)."""
    v = v.strip()
    if v[:1] in '[(':
        bounds = [b.strip() for b in v.strip('[]()').split(',')]
        if len(bounds) == 1 or not bounds[0]:
            return bounds[-1] if v.endswith(']') or len(bounds) == 1 else bounds[0]
        return bounds[0]
    return v


class Repo:
    def __init__(self, path):
        self.path = path
        self.cache = {}

    def pom_path(self, g, a, v):
        return os.path.join(self.path, *g.split('.'), a, v, '%s-%s.pom' % (a, v))

    def has(self, g, a, v):
        return os.path.exists(self.pom_path(g, a, v))

    def text(self, el, tag):
        x = el.find(NS + tag) if el is not None else None
        return x.text.strip() if x is not None and x.text else None

    def model(self, g, a, v, missing):
        """Effective parts of a POM: props, depmgmt {ga: (v, scope)}, deps, packaging, gradle."""
        key = (g, a, v)
        if key in self.cache:
            return self.cache[key]
        path = self.pom_path(g, a, v)
        if not os.path.exists(path):
            missing.add(key)
            return None
        raw = open(path, 'rb').read().decode('utf-8', 'replace')
        root = ET.fromstring(re.sub(r'<project[^>]*>', '<project xmlns="%s">' % NS[1:-1], raw, count=1))
        props, mgmt = {}, {}
        parent = root.find(NS + 'parent')
        if parent is not None:
            pg, pa, pv = (self.text(parent, t) for t in ('groupId', 'artifactId', 'version'))
            pm = self.model(pg, pa, pv, missing)
            if pm is None:
                return None
            props.update(pm['props'])
            mgmt.update(pm['mgmt'])
        gid = self.text(root, 'groupId') or g
        ver = self.text(root, 'version') or v
        props.update({'project.groupId': gid, 'pom.groupId': gid, 'groupId': gid,
                      'project.version': ver, 'pom.version': ver, 'version': ver,
                      'project.artifactId': a, 'artifactId': a,
                      'project.parent.version': props.get('project.version', ver),
                      'project.parent.groupId': props.get('project.groupId', gid)})
        pe = root.find(NS + 'properties')
        if pe is not None:
            for p in pe:
                props[p.tag.replace(NS, '')] = (p.text or '').strip()

        def interp(s):
            for _ in range(10):
                n = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
                if n == s:
                    break
                s = n
            return s

        own_mgmt = {}
        dm = root.find(NS + 'dependencyManagement/' + NS + 'dependencies')
        if dm is not None:
            for d in dm.findall(NS + 'dependency'):
                dg, da, dv = (interp(self.text(d, t) or '') for t in ('groupId', 'artifactId', 'version'))
                if self.text(d, 'scope') == 'import':
                    bm = self.model(dg, da, plain_version(dv), missing)
                    if bm is None:
                        return None
                    for k, val in bm['mgmt'].items():
                        mgmt.setdefault(k, val)
                    continue
                mgmt[(dg, da)] = (dv, self.text(d, 'scope'))
                own_mgmt[(dg, da)] = plain_version(dv)
        deps = []
        de = root.find(NS + 'dependencies')
        if de is not None:
            for d in de.findall(NS + 'dependency'):
                dg, da = (interp(self.text(d, t) or '') for t in ('groupId', 'artifactId'))
                mv, ms = mgmt.get((dg, da), (None, None))
                dv = interp(self.text(d, 'version') or mv or '')
                scope = self.text(d, 'scope') or ms or 'compile'
                if scope not in ('compile', 'runtime') or self.text(d, 'optional') == 'true':
                    continue
                excl = [(self.text(x, 'groupId'), self.text(x, 'artifactId'))
                        for x in d.findall(NS + 'exclusions/' + NS + 'exclusion')]
                deps.append((dg, da, plain_version(interp(mv or '') if not dv else dv), excl))
        m = {'props': props, 'mgmt': mgmt, 'deps': deps,
             'packaging': interp(self.text(root, 'packaging') or 'jar'),
             'gradle': 'published-with-gradle-metadata' in raw, 'own_mgmt': own_mgmt}
        self.cache[key] = m
        return m


def fetch(keys, repo_arg, workdir):
    """Download the POMs of keys (g, a, v) with one throwaway pom. Returns those that failed."""
    deps = ''.join(
        '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>'
        '<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
        '</exclusion></exclusions></dependency>\n' % k for k in sorted(keys))
    with open(os.path.join(workdir, 'pom.xml'), 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>closure</groupId><artifactId>closure</artifactId><version>1</version>'
                '<packaging>pom</packaging><dependencies>\n%s</dependencies></project>\n' % deps)
    cmd = ['mvn', '-B', '-f', os.path.join(workdir, 'pom.xml'), 'dependency:resolve'] + repo_arg
    out = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True).stdout
    if 'BUILD SUCCESS' in out:
        return set()
    bad = set()
    for m in re.finditer(r'([\w.\-]+):([\w.\-]+):pom:([\w.\-]+)', out):
        k = (m.group(1), m.group(2), m.group(3))
        if k in keys:
            bad.add(k)
    if not bad:
        sys.exit('closure: mvn failed:\n' + out[-3000:])
    return bad


def verify(lines, repo_arg, workdir):
    """Resolve every artifact (g:a:v:type) once; returns those that are not served.

    Kotlin Multiplatform root modules often claim a packaging but ship no file: their
    -android or -jvm variant, which they depend on, carries the classes."""
    keys = {tuple(l.split(':')) for l in lines}
    bad_all = set()
    while keys:
        deps = ''.join(
            '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>'
            '<type>%s</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
            '</exclusion></exclusions></dependency>\n' % k for k in sorted(keys))
        with open(os.path.join(workdir, 'pom.xml'), 'w') as f:
            f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                    '<groupId>closure</groupId><artifactId>closure</artifactId><version>1</version>'
                    '<packaging>pom</packaging><dependencies>\n%s</dependencies></project>\n' % deps)
        cmd = ['mvn', '-B', '-f', os.path.join(workdir, 'pom.xml'), 'dependency:resolve'] + repo_arg
        out = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True).stdout
        if 'BUILD SUCCESS' in out:
            break
        bad = set()
        for m in re.finditer(r'([\w.\-]+):([\w.\-]+):(aar|jar):([\w.\-]+)', out):
            k = (m.group(1), m.group(2), m.group(4), m.group(3))
            if k in keys:
                bad.add(k)
        if not bad:
            sys.exit('closure: mvn failed:\n' + out[-3000:])
        bad_all |= bad
        keys -= bad
    return {':'.join(k) for k in bad_all}


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--repo', help='local repository (default: ~/.m2/repository)')
    ap.add_argument('--roots', default=os.path.join(TOOLS, 'libs-roots.txt'))
    ap.add_argument('--pins', default=os.path.join(TOOLS, 'pins.txt'))
    ap.add_argument('--out', default=os.path.join(TOOLS, 'libs-closure.txt'))
    args = ap.parse_args()
    repo_path = args.repo or os.path.expanduser('~/.m2/repository')
    repo_arg = ['-Dmaven.repo.local=' + os.path.abspath(args.repo)] if args.repo else []
    repo = Repo(repo_path)
    pins, excludes = read_pins(args.pins)
    roots = [tuple(l.split(':')) for l in read_lines(args.roots)]
    workdir = tempfile.mkdtemp(prefix='closure-')

    def pinned(g, a):
        for pat, v in pins:
            if fnmatch.fnmatchcase('%s:%s' % (g, a), pat):
                return v
        return None

    def excluded(g, a):
        return any(fnmatch.fnmatchcase('%s:%s' % (g, a), p) for p in excludes)

    root_gas = {(g, a) for g, a, _ in roots}
    chosen = {}
    failed = set()
    for rnd in range(1, 60):
        # Walk from the roots with the versions chosen so far, collecting version requests
        # and the POMs still missing; repeat until the choice is stable.
        for (g, a, v) in roots:
            chosen[(g, a)] = pinned(g, a) or v
        requests, missing = {}, set()
        seen, stack, edge_excl = set(), sorted(root_gas), {}
        while stack:
            ga = stack.pop()
            if ga in seen:
                continue
            seen.add(ga)
            if ga not in chosen:
                chosen[ga] = pinned(*ga) or max(requests[ga], key=version_key)
            m = repo.model(ga[0], ga[1], chosen[ga], missing)
            if m is None:
                continue
            for dg, da, dv, excl in m['deps']:
                if excluded(dg, da) or not dv:
                    continue
                if any(fnmatch.fnmatchcase(dg, eg or '*') and fnmatch.fnmatchcase(da, ea or '*')
                       for eg, ea in edge_excl.get(ga, [])):
                    continue
                requests.setdefault((dg, da), set()).add(dv)
                edge_excl.setdefault((dg, da), excl)
                stack.append((dg, da))
            if m['gradle']:
                for ga2, v2 in m['own_mgmt'].items():
                    requests.setdefault(ga2, set()).add(v2)
        changed = False
        for ga in list(chosen):
            if ga not in seen:
                del chosen[ga]
                changed = True
            elif ga not in root_gas:
                v = pinned(*ga) or max(requests[ga], key=version_key)
                if v != chosen[ga]:
                    chosen[ga] = v
                    changed = True
        missing -= failed
        if not missing and not changed:
            break
        if missing:
            print('closure: round %d, fetching %d POMs' % (rnd, len(missing)), file=sys.stderr)
            bad = fetch(missing, repo_arg, workdir)
            while bad:
                failed |= bad
                print('closure: not served: %s' % ' '.join(':'.join(k) for k in sorted(bad)),
                      file=sys.stderr)
                rest = missing - failed
                bad = fetch(rest, repo_arg, workdir) if rest else set()
    else:
        sys.exit('closure: no stable choice after %d rounds' % rnd)
    lines, skipped = [], []
    for (g, a), v in sorted(chosen.items()):
        m = repo.model(g, a, v, set())
        if m is None:
            skipped.append('%s:%s:%s (no pom)' % (g, a, v))
            continue
        kind = {'bundle': 'jar', 'aar': 'aar', 'jar': 'jar'}.get(m['packaging'])
        if kind is None:
            skipped.append('%s:%s:%s (packaging %s)' % (g, a, v, m['packaging']))
            continue
        lines.append('%s:%s:%s:%s' % (g, a, v, kind))
    for l in sorted(verify(lines, repo_arg, workdir)):
        lines.remove(l)
        skipped.append('%s (no %s served)' % (l.rsplit(':', 1)[0], l.rsplit(':', 1)[1]))
    with open(args.out, 'w') as f:
        f.write('# Generated by tools/closure.py from tools/libs-roots.txt and tools/pins.txt.\n')
        for s in skipped:
            f.write('# skipped: %s\n' % s)
        f.write(''.join(l + '\n' for l in lines))
    aars = sum(l.endswith(':aar') for l in lines)
    print('closure: %d artifacts = %d AARs + %d jars; skipped %d' % (len(lines), aars, len(lines) - aars,
                                                                  len(skipped)), file=sys.stderr)
    for s in skipped:
        print('closure: skipped ' + s, file=sys.stderr)


if __name__ == '__main__':
    main()
