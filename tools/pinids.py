#!/usr/bin/env python3
"""Check the pinned ids in src/main/res/values*/public*.xml against the type-byte table.

usage: pinids.py <res dir>

The code holds resource ids as raw numbers whose type byte (0x7fTTxxxx) tells the type; the
table below is the one in the comment at the top of public.xml. Every <public> line must have
a 0x7f id whose type byte belongs to its type, and no id or type/name may be pinned twice.
Exits 1 with one line per problem.
"""
import os, re, sys

TYPE_BYTES = {
    'anim': 0x01,
    'animator': 0x02,
    'color': 0x06,
    'dimen': 0x07,
    'drawable': 0x08,
    'font': 0x09,
    'id': 0x0a,
    'layout': 0x0d,
    'mipmap': 0x0f,
    'plurals': 0x11,
    'string': 0x13,
    'style': 0x14,
}
BY_BYTE = {v: k for k, v in TYPE_BYTES.items()}

RE_PUBLIC = re.compile(r'<public\b([^>]*)/?>')
RE_ATTR = re.compile(r'(\w+)\s*=\s*"([^"]*)"')
RE_COMMENT = re.compile(r'<!--.*?-->', re.S)


def main():
    res = sys.argv[1]
    errors = []
    seen_id, seen_name = {}, {}
    files = []
    if os.path.isdir(res):
        for d in sorted(os.listdir(res)):
            if d == 'values' or d.startswith('values-'):
                for f in sorted(os.listdir(os.path.join(res, d))):
                    if f.startswith('public') and f.endswith('.xml'):
                        files.append(os.path.join(res, d, f))
    for path in files:
        text = open(path, encoding='utf-8').read()
        bare = RE_COMMENT.sub(lambda c: '\n' * c.group(0).count('\n'), text)
        for m in RE_PUBLIC.finditer(bare):
            line = bare.count('\n', 0, m.start()) + 1
            where = '%s:%d' % (os.path.relpath(path), line)
            a = dict(RE_ATTR.findall(m.group(1)))
            t, n, i = a.get('type'), a.get('name'), a.get('id')
            if not t or not n or not i:
                errors.append('%s: <public> needs type, name and id' % where)
                continue
            try:
                v = int(i, 16) if i.lower().startswith('0x') else None
            except ValueError:
                v = None
            if v is None or (v >> 24) != 0x7f:
                errors.append('%s: %s/%s: id %s is not a 0x7f... hex id' % (where, t, n, i))
                continue
            tb = (v >> 16) & 0xff
            if t not in TYPE_BYTES:
                errors.append('%s: %s/%s: type %s has no type byte in the table (known: %s); if the code'
                              ' holds such ids, add the type to TYPE_BYTES in tools/pinids.py and to the'
                              ' table in public.xml' % (where, t, n, t, ', '.join(sorted(TYPE_BYTES))))
            elif tb != TYPE_BYTES[t]:
                errors.append('%s: %s/%s id %s: type byte 0x%02x is %s, but %s is 0x%02x'
                              % (where, t, n, i, tb, BY_BYTE.get(tb, 'not in the table'), t, TYPE_BYTES[t]))
            if v in seen_id:
                errors.append('%s: id %s pinned twice (also %s)' % (where, i, seen_id[v]))
            seen_id[v] = '%s/%s at %s' % (t, n, where)
            if (t, n) in seen_name:
                errors.append('%s: %s/%s pinned twice (also at %s)' % (where, t, n, seen_name[(t, n)]))
            seen_name[(t, n)] = where
    if errors:
        sys.stderr.write('pinids: public.xml does not match the type-byte table:\n')
        for e in errors:
            sys.stderr.write('  ' + e + '\n')
        sys.exit(1)


if __name__ == '__main__':
    main()
